package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Handles the heavy lifting of writing log files to disk.
 */
class LogFileWriter {

    private BufferedWriter writer;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern());

    private final Encryptor encryptor = new Encryptor(StringDecoder._se_v1("").intern());

    public LogFileWriter() {}

    /**
     * Closes the writer, flushing it to disk.
     */
    public void closeWriter() throws IOException {
        if (writer != null) {
            writer.flush();
            writer.close();
            writer = null;
        }
    }

    /**
     * Opens or creates a log file for writing.
     *
     * @param logDirectory the log file directory.
     */
    public void openLogFile(String logDirectory) throws IOException {
        File dir = new File(logDirectory);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException(StringDecoder._se_v1("").intern() + logDirectory
                    + StringDecoder._se_v1("").intern());
        }

        String filename = dateFormat.format(new Date());

        File logFile = new File(logDirectory, filename + StringDecoder._se_v1("").intern());
        if (!logFile.exists()) {
            if (!logFile.createNewFile()) {
                String message = StringDecoder._se_v1("").intern()
                        + filename + StringDecoder._se_v1("").intern();
                Log.e(StringDecoder._se_v1("").intern(), message);
            } else {
                trimOldFiles(dir);
            }
        }

        writer = new BufferedWriter(new FileWriter(logFile, true));
    }

    /**
     * Writes a log entry to the file, if open.
     *
     * @param formattedMessage a message prepared with date, process info, etc.
     * @param tag the log tag
     * @param body  the message body of the log
     */
    public void writeEntry(String formattedMessage, String tag, String body) throws IOException {
        if (writer != null) {
            String logEntry = formattedMessage + tag + StringDecoder._se_v1("").intern() + body;
            writer.write(encryptor.encrypt(logEntry.getBytes()));
            writer.write(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Delete old logs from disk, keeping the seven newest.
     *
     * @param logDirectory the log file directory
     */
    public void trimOldFiles(File logDirectory) {
        FileFilter filter = new FileFilter() {
            @Override public boolean accept(File file) {
                return file.getName().endsWith(StringDecoder._se_v1("").intern());
            }
        };

        File[] files = logDirectory.listFiles(filter);
        if (files != null && files.length > 7) {
            Arrays.sort(files, new FileAgeComparator());
            for (int i = 7; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Orders files from newest to oldest.
     */
    public class FileAgeComparator implements Comparator<File> {
        public int compare(File file1, File file2) {
            final long diff = file1.lastModified() - file2.lastModified();
            if (diff > 0) {
                return -1;
            } else if (diff == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
