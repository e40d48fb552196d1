/*
 * Stores PerfRecord counters as text files with one line per record key, holding a value and a
 * timestamp. The writeItems method takes a lock on a side file, loads the existing lines with
 * readMap, adds each new record's value and timestamp to what is stored, and rewrites the file
 * through writeMap. The readRecords method takes the same kind of lock, turns each line back into
 * a PerfRecord using parseItem and parseValues, and returns the records as JSON strings. The
 * parsers undo the formats built by buildKey and by the value pair in writeItems.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.jd;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RecordFiles {
    /**
     * The fields are joined in the order eventType, category, priority, perfType. parseItem reads
     * them back as parts 0 to 3 in that same order.
     */
    public static String buildKey(PerfRecord record) {
        String separator = StringDecoder.decode("").intern();
        return record.eventType + separator + record.eventCategory + separator + record.priority + separator
                + record.perfType;
    }

    /**
     * Returns an empty list when the path is empty or the file does not exist. After an exception,
     * it returns whatever was parsed before the failure.
     */
    public static List<String> readRecords(String path) {
        List<String> records = new ArrayList<>();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            FileLock lock = null;
            File lockFile = null;
            RandomAccessFile lockAccess = null;
            BufferedReader reader = null;
            try {
                // The lock file is named the same way as in writeItems, so a reader and a writer
                // of one path contend for the same channel lock.
                lockFile = new File(path + StringDecoder.decode("").intern());
                jd.b(lockFile);
                lockAccess = new RandomAccessFile(lockFile, StringDecoder.decode("").intern());
                // FileChannel.lock blocks until no other process holds the lock.
                lock = lockAccess.getChannel().lock();
                reader = new BufferedReader(new FileReader(path));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    String[] parts = line.split(StringDecoder.decode("").intern());
                    if (parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                        PerfRecord record = parseItem(parts[0]);
                        String valueText = parts[1];
                        long[] values;
                        // A line is kept only if both its key part and its value pair parse. If
                        // parseValues returned a pair of zeros, the record is still added with
                        // value 0 and timestamp 0.
                        if (record != null && (values = parseValues(valueText)) != null) {
                            record.value = values[0];
                            record.timestamp = values[1];
                        } else {
                            record = null;
                        }

                        if (record != null) {
                            records.add(record.toJsonString());
                        }
                    }
                }
            } catch (Exception e) {
                b.a(e);
            } finally {
                // The lock is released before its RandomAccessFile is closed. The lock file is
                // then deleted.
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        b.a(e);
                    }
                }

                jd.a(lockAccess);
                jd.a(reader);
                if (lockFile != null) {
                    lockFile.delete();
                }
            }
        }

        return records;
    }

    /**
     * Rewrites the whole file from the map, in HashMap iteration order. A null or empty map leaves
     * any existing file untouched.
     */
    private static void writeMap(String path, HashMap<String, String> map) {
        if (!TextUtils.isEmpty(path)) {
            if (map != null && map.size() != 0) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }

                BufferedWriter writer = null;

                try {
                    writer = new BufferedWriter(new FileWriter(file));
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                        writer.write(key + StringDecoder.decode("").intern() + value);
                        writer.newLine();
                    }
                } catch (Exception e) {
                    b.a(e);
                } finally {
                    jd.a(writer);
                }
            }
        }
    }

    public static void writeItems(String path, BaseRecord[] items) {
        // The items array must not be null, because its length is read before any check.
        if (items.length > 0) {
            if (!TextUtils.isEmpty(path)) {
                FileLock lock = null;
                RandomAccessFile lockAccess = null;
                try {
                    File lockFile = new File(path + StringDecoder.decode("").intern());
                    jd.b(lockFile);
                    lockAccess = new RandomAccessFile(lockFile, StringDecoder.decode("").intern());
                    lock = lockAccess.getChannel().lock();
                    // The file is read while the lock is held, so the merge adds to the latest
                    // stored counts.
                    HashMap<String, String> map = readMap(path);
                    for (BaseRecord item : items) {
                        if (item != null) {
                            // Every non-null item must be a PerfRecord. Otherwise the cast throws,
                            // the Throwable handler logs it, and nothing from the batch is
                            // written.
                            String key = buildKey((PerfRecord) item);
                            long value = ((PerfRecord) item).value;
                            long timestamp = ((PerfRecord) item).timestamp;
                            // Records with a value of zero or less, or a negative timestamp, are
                            // skipped.
                            if (!TextUtils.isEmpty(key) && value > 0L && timestamp >= 0L) {
                                String stored = map.get(key);
                                boolean empty = TextUtils.isEmpty(stored);
                                String separator = StringDecoder.decode("").intern();
                                StringBuilder builder = new StringBuilder();
                                if (empty) {
                                    builder.append(value);
                                    builder.append(separator);
                                    builder.append(timestamp);
                                } else {
                                    // Add the values already stored for this key
                                    long[] storedValues = parseValues(stored);
                                    // A stored pair is added only if it is valid; otherwise the
                                    // new pair replaces it. For example, a stored value 4 with
                                    // timestamp 200, plus a new value 1 with timestamp 30, is
                                    // written as 5 and 230.
                                    if (storedValues != null && storedValues[0] > 0L && storedValues[1] >= 0L) {
                                        value += storedValues[0];
                                        timestamp += storedValues[1];
                                    }
                                    builder.append(value);
                                    builder.append(separator);
                                    builder.append(timestamp);
                                }

                                map.put(key, builder.toString());
                            }
                        }
                    }

                    writeMap(path, map);
                } catch (Throwable e) {
                    b.c(StringDecoder.decode("").intern());
                } finally {
                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                            b.a(e);
                        }
                    }

                    jd.a(lockAccess);
                }
            }
        }
    }

    /**
     * Returns a pair of zeros when fewer than two parts are found. It returns null only when
     * parsing throws, such as on a non-numeric part or null text.
     */
    private static long[] parseValues(String text) {
        long[] values = new long[2];
        try {
            String[] parts = text.split(StringDecoder.decode("").intern());
            if (parts.length >= 2) {
                values[0] = Long.parseLong(parts[0].trim());
                values[1] = Long.parseLong(parts[1].trim());
            }
            return values;
        } catch (Exception e) {
            b.a(e);
            return null;
        }
    }

    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> map = new HashMap<>();
        // A missing file yields an empty map, so writeItems then writes only the new items.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    String[] parts = line.split(StringDecoder.decode("").intern());
                    if (parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                        // Only the first two parts of each line are kept. A later line with the
                        // same key overwrites an earlier one.
                        map.put(parts[0], parts[1]);
                    }
                }
            } catch (Exception e) {
                b.a(e);
            } finally {
                jd.a(reader);
            }
        }

        return map;
    }

    /**
     * Returns null when there are fewer than four non-empty fields or when a number fails to
     * parse. That exception is logged rather than thrown.
     */
    private static PerfRecord parseItem(String text) {
        PerfRecord record = null;
        try {
            String[] parts;
            if (TextUtils.isEmpty(text)) {
                parts = null;
            } else {
                parts = text.split(StringDecoder.decode("").intern());
            }

            if (parts != null && parts.length >= 4 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])
                    && !TextUtils.isEmpty(parts[2]) && !TextUtils.isEmpty(parts[3])) {
                record = new PerfRecord();
                record.eventType = Integer.parseInt(parts[0]);
                record.eventCategory = parts[1];
                record.priority = Integer.parseInt(parts[2]);
                record.perfType = Integer.parseInt(parts[3]);
            }
        } catch (Exception e) {
            b.c(StringDecoder.decode("").intern());
        }

        return record;
    }
}
