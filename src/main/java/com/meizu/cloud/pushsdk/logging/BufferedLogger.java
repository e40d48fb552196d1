/*
 * Buffers log entries in memory and writes them in batches to a log file through LogFileWriter,
 * echoing each message to Logcat only while debug is enabled. Every logging method runs the same
 * steps under the logEntries lock: arm a timed flush when the buffer is empty, append a LogEntry,
 * and flush once the buffer reaches maxBufferSize. A flush takes the buffered entries out under
 * the lock, cancels the pending timer and writes them either on a single background thread or
 * inline.
 */
package com.meizu.cloud.pushsdk.logging;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.thread.ThreadFactoryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Buffers log messages and writes them in batches to log files on disk; Logcat output happens
 * only when debugging is enabled.
 * <p>
 * This class buffers log messages so they can be written in batches to disk. Writing to disk is an
 * expensive (I/O) operation, so buffering helps to reduce the impact of logging.
 * </p>
 */
class BufferedLogger implements Logger {

    /**
     * Delay before a timed flush; scheduleFlush multiplies it by 1000, so 60 gives a 60000 ms
     * postDelayed.
     */
    private long intervalSeconds = 60;

    /**
     * Buffer size that triggers an immediate flush; flushIfFull compares with ==, so it fires when
     * the tenth entry is added.
     */
    private int maxBufferSize = 10;
    private boolean debugEnabled = false;

    /**
     * SimpleDateFormat is not thread-safe; the shown code formats with it only inside LogEntry
     * constructors, and each of those runs inside synchronized (logEntries).
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat(StringDecoder._se_v1("").intern());

    private final List<LogEntry> logEntries = Collections.synchronizedList(new ArrayList<LogEntry>());

    /**
     * Timed flushes fire on the main looper, but the callback only hands the write to flush(true),
     * so no file I/O runs there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String logDirectory =
            Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder._se_v1("").intern();

    private final LogFileWriter fileWriter = new LogFileWriter();
    private final String processId = String.valueOf(android.os.Process.myPid());
    /**
     * One thread with an unbounded queue, so flush tasks run one at a time in submission order and
     * never use the shared fileWriter concurrently.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                                                                 new LinkedBlockingQueue<Runnable>(),
                                                                 new ThreadFactoryBuilder().setNamePrefix(
                                                                         StringDecoder._se_v1("").intern())
                                                                                          .build());

    public BufferedLogger() {
        // Lets the single worker thread exit after 30 seconds idle; a later execute starts a new
        // one.
        executor.allowCoreThreadTimeOut(true);
    }
    @Override
    public void setLogDirectory(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public void info(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }

        // Holding the list lock makes the empty check, the add and the size check one step, so two
        // threads cannot both see an empty buffer and arm two timers.
        synchronized (logEntries) {
            // Must run before addEntry: the timer is armed only while the buffer is still empty,
            // that is, by the first entry of a batch.
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }

        synchronized (logEntries) {
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void warn(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }

        synchronized (logEntries) {
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }

        synchronized (logEntries) {
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void error(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.e(tag, message, t);
        }

        synchronized (logEntries) {
            scheduleFlush();
            // The stack trace text is appended to the message body so it reaches the file in the
            // same entry.
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag,
                    message + StringDecoder._se_v1("").intern() + Log.getStackTraceString(t)));
            flushIfFull();
        }
    }

    @Override
    public void flush(boolean buffered) {
        Runnable task = new Runnable() {
            @Override public void run() {
                List<LogEntry> entriesToFlush;
                synchronized (logEntries) {
                    // Cancels the pending timed flush, since these entries are being written now;
                    // the next entry into the empty buffer arms a new timer.
                    handler.removeCallbacksAndMessages(null);
                    // Copying and clearing under the lock lets file I/O run without blocking
                    // loggers; the entries leave memory before writing, so a failed write drops
                    // them.
                    entriesToFlush = new ArrayList<LogEntry>(logEntries);
                    logEntries.clear();
                }

                try {
                    fileWriter.openLogFile(logDirectory);
                    for (LogEntry logEntry : entriesToFlush) {
                        fileWriter.writeEntry(logEntry.formattedMessage, logEntry.tag, logEntry.body);
                    }
                } catch (Exception e) {
                    // write failures are ignored; the writer is still closed below
                } finally {
                    // Closing in finally leaves the writer null, so a failed batch does not leave
                    // a file open for the next one.
                    try {
                        fileWriter.closeWriter();
                    } catch (Exception ignored) {
                    }

                }
            }
        };

        // With buffered true the task is queued on the worker; with false, or no executor, it
        // writes on the calling thread before returning.
        if (buffered && executor != null) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    private void addEntry(LogEntry entry) {
        try {
            // A failure to add is reported to Logcat and the entry is dropped rather than thrown
            // to the caller.
            logEntries.add(entry);
        } catch (Exception e) {
            String message =
                    StringDecoder._se_v1("").intern() + e.getMessage();
            Log.e(StringDecoder._se_v1("").intern(), message);
        }
    }

    private void scheduleFlush() {
        // Example: the first message at time t posts a flush for t + 60 s; the following nine find
        // a non-empty buffer and post nothing.
        if (logEntries.size() == 0) {
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    flush(true);
                }
            }, intervalSeconds * 1000);
        }
    }

    private void flushIfFull() {
        if (logEntries.size() == maxBufferSize) {
            flush(true);
        }
    }

    /**
     * Represents a log entry.
     */
    public class LogEntry {
        public final String formattedMessage;
        public final String tag, body;

        /**
         * Declared as an inner class so it can read the outer dateFormat and processId.
         */
        public LogEntry(String messageType, String tag, String body) {
            // Timestamp and thread id are those of the caller at logging time, not of the later
            // write.
            String timestamp = dateFormat.format(new Date());
            String separator = StringDecoder._se_v1("").intern();
            this.formattedMessage =
                    timestamp + separator + processId + "" + Thread.currentThread().getId() +
                    separator + messageType + "";
            this.tag = tag;
            this.body = body;
        }
    }
}
