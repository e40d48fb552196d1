// Stand-in for the Getui (igexin) SDK's PropertyFileCache (the SDK is not served): values kept in a properties file.
package com.igexin.push.core.cache;

import android.content.Context;

import com.igexin.push.core.PushConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class PropertyFileCache {
    private static final PropertyFileCache INSTANCE = new PropertyFileCache();
    private final Properties properties = new Properties();
    private boolean loaded;

    public static PropertyFileCache getInstance() {
        return INSTANCE;
    }

    private File file() {
        Context context = PushConfig.appContext != null ? PushConfig.appContext : PushConfig.context;
        return context == null ? null : new File(context.getFilesDir(), "gt.properties");
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        File f = file();
        if (f != null && f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                properties.load(in);
            } catch (Exception ignored) {
            }
            loaded = true;
        }
    }

    private synchronized void store() {
        File f = file();
        if (f == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            properties.store(out, null);
        } catch (Exception ignored) {
        }
    }

    public synchronized void putValue(String key, Object value) {
        load();
        properties.setProperty(key, String.valueOf(value));
        store();
    }

    public void put(String key, Object value) {
        putValue(key, value);
    }

    public synchronized long getLong(String key) {
        load();
        try {
            return Long.parseLong(properties.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized boolean getBoolean(String key, boolean... fallback) {
        load();
        String value = properties.getProperty(key);
        if (value == null) {
            return fallback.length > 0 && fallback[0];
        }
        return Boolean.parseBoolean(value);
    }
}
