// Stand-in for the Getui (igexin) SDK's file Logger (the SDK is not served): appends log lines to a file.
package com.igexin.base.api;

import java.io.FileWriter;
import java.io.IOException;

public final class Logger {
    private final String path;
    private volatile boolean enabled;

    private Logger(Builder builder) {
        this.path = builder.path;
        this.enabled = builder.enabled;
    }

    public void enableLog(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void log(String message) {
        if (!enabled || path == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(message);
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
