/*
 * Buffers log lines, each followed by a separator, until a user logger is set. It then replays
 * them one by one to that logger and passes later lines straight through. A message is buffered
 * only while the total stays under 5120 characters.
 */
package com.igexin.log.user;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class UserLogBuffer implements LogSink {
    public static final String EMPTY = "";

    private final StringBuffer buffer = new StringBuffer();
    private IUserLoggerInterface logger;

    /**
     * Splits the buffered text on the separator and passes each piece on with a prefix. Callers
     * reach this only with a logger set, since flush and log check it first.
     */
    private void flushBuffer() {
        if (buffer.length() > 0) {
            String sep = StringDecoder._se_v1("").intern();
            if (buffer.toString().contains(sep)) {
                for (String string : buffer.toString().split(sep)) {
                    if (logger != null) {
                        logger.log(StringDecoder._se_v1("").intern() + string);
                    }
                }
            } else {
                logger.log(StringDecoder._se_v1("").intern() + buffer.toString());
            }
            // 缓存buffer为0
            this.buffer.setLength(0);
        }
    }

    @Override
    public final void flush() {
        if (logger != null) {
            flushBuffer();
        }
    }

    @Override
    public final void setLogger(IUserLoggerInterface userLogger) {
        if (userLogger != null) {
            this.logger = userLogger;
        }
    }

    @Override
    public final void log(String message) {
        if (logger != null) {
            flushBuffer();
            logger.log(StringDecoder._se_v1("").intern() + message);
        } else {
            // Buffer until a logger is set; once the size limit is reached only one more entry is added.
            int totalSize = buffer.length() + message.length();
            String sep = StringDecoder._se_v1("").intern();
            // With 5000 buffered, a 200-char message totals 5200 and is dropped, but 5000 + 135
            // exceeds 5120, so a marker is appended. With 4000 buffered and a 2000-char message,
            // 4135 does not exceed 5120, so nothing is added.
            if (totalSize < 5120) {
                buffer.append(message).append(sep);
            } else if (buffer.length() <= 5120
                    && (buffer.length() + 112 + 23) > 5120) {
                buffer.append(StringDecoder._se_v1("").intern()).append(sep);
            }
        }
    }

    /**
     * Buffers exactly as log does without a logger, even when a logger is set, so these lines wait
     * for the next flush or log call.
     */
    @Override
    public final void append2(String message) {
        int totalSize = buffer.length() + message.length();
        String sep = StringDecoder._se_v1("").intern();
        if (totalSize < 5120) {
            buffer.append(message).append(sep);
        } else if (buffer.length() <= 5120
                && (buffer.length() + 112 + 23) > 5120) {
            buffer.append(StringDecoder._se_v1("").intern()).append(sep);
        }
    }
}
