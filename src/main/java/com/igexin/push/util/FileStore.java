/*
 * Reads and writes the push SDK's small on-disk records. The first is an encrypted info file at
 * PushConfig.infoFilePath, holding a header with infoId, then appId, clientId and process name
 * joined by a delimiter. The second is a plain data file at PushConfig.dataFilePath. The third is
 * a time-record file under the app's files directory, which collects appended timestamps.
 * Encrypted readers go through readBytes, then CryptoUtils.decrypt with PushConfig.encryptKey,
 * then split and pick fields by index, so they depend on the field order writeConfigFile uses.
 * Writes and reads of the time-record file share fileLock, and scheduleUpload limits appends to
 * one per second.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.base.core.crypto.CryptoUtils;
import com.igexin.log.DebugLog;
import com.igexin.common.base.util.TaskManager;
import com.igexin.common.digest.DigestUtils;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.ProcessUtils;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.PropertyFileCache;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static-only helper: every method is static, and apart from fileLock the state it works on lives
 * in PushConfig and the property cache.
 */
public final class FileStore {
    private static final String emptyText = "";
    private static final String emptyTextAlt = "";
    private static String lastValue = "";
    /**
     * Monitor held by writeFileInDir while it truncates or appends and by readRecords while it
     * reads, so those two do not interleave on the time-record file.
     */
    private static final Object fileLock = new Object();

    /**
     * Builds one delimited plaintext from the current identity, encrypts it with
     * PushConfig.encryptKey and replaces the info file. After splitting on the delimiter, index 0
     * is the header plus infoId, 1 is appId, 2 is clientId and 3 is the process name;
     * readStoredToken, readSecondField and loadCachedInfos select fields by these indexes.
     */
    public static void writeConfigFile() {
        String delimiter = StringDecoder._se_v1("").intern();
        FileOutputStream fileOutputStream = null;
        try {
            File configFile = new File(PushConfig.infoFilePath);
            // If the file is missing and cannot be created, the failure is logged and nothing is
            // written.
            if (!configFile.exists() && !configFile.createNewFile()) {
                DebugLog.log(StringDecoder._se_v1("").intern() + configFile.toString()
                        + StringDecoder._se_v1("").intern());
                return;
            }
            // Opened without append, so the file is truncated and holds only the newest record.
            fileOutputStream = new FileOutputStream(PushConfig.infoFilePath);
            String header = StringDecoder._se_v1("").intern() + PushConfig.infoPrefix;
            long infoId = PushConfig.infoId;
            String appId = PushConfig.appId;
            String clientId = PushConfig.clientId;
            ProcessUtils.Holder.getInstance();
            // The plaintext is turned into bytes with the platform default charset and the whole
            // ciphertext becomes the file body, with no length or framing around it.
            fileOutputStream.write(CryptoUtils.encrypt((header + infoId + delimiter + appId + delimiter + clientId + delimiter
                    + ProcessUtils.getProcessName(PushConfig.appContext)).getBytes(), PushConfig.encryptKey));
        } catch (Exception e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            // Closing happens in finally so the stream is released after a write failure as well;
            // a failing close is ignored.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Public entry to writeFileInDir, with the same locking, truncate and append rules.
     */
    public static void saveToFilesDir(Context context, String line) {
        writeFileInDir(context, line);
    }

    /**
     * Writes data to path, appending when append is true and truncating otherwise. Exceptions are
     * swallowed after closing the stream, so callers cannot see a failed write; any other
     * Throwable closes the stream and is rethrown.
     */
    public static void writeBytes(byte[] data, String path, boolean append) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(path), append);
            out.write(data);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            throw e;
        }
    }

    /**
     * True only when the cached boolean property is false and the SdkInitSwitch for this context
     * is off; the property lookup runs first and short-circuits the switch check.
     */
    public static boolean isPushAllowed(Context context) {
        return !PropertyFileCache.getInstance().getBoolean(
                StringDecoder._se_v1("").intern(), new boolean[0]) && !new SdkInitSwitch(context).isSwitchOn();
    }

    /**
     * Returns the file's full contents, or null when the file does not exist or reading throws.
     * The file is read in 1024-byte chunks; for example, a 2500-byte file comes in as reads of
     * 1024, 1024 and 452 before read returns -1.
     */
    public static byte[] readBytes(String path) {
        if (!new File(path).exists()) {
            DebugLog.log(StringDecoder._se_v1("").intern() + path + StringDecoder._se_v1("").intern());
            return null;
        }
        byte[] bytes = null;
        FileInputStream fis = null;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream arrayOutput = null;
        try {
            fis = new FileInputStream(path);
            arrayOutput = new ByteArrayOutputStream();
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                arrayOutput.write(buffer, 0, len);
            }
            // bytes is set only after the loop ends, so an exception part-way through gives null
            // rather than truncated data.
            bytes = arrayOutput.toByteArray();
        } catch (Exception e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            IOUtils.close(fis);
            IOUtils.close(arrayOutput);
        }
        return bytes;
    }

    /**
     * Decrypts the info file and returns the field at index 2, which writeConfigFile fills with
     * clientId. It returns null when the file is missing, when there are fewer than three fields,
     * when the field equals the sentinel string, or when decryption or splitting throws; that
     * exception is dropped.
     */
    public static String readStoredToken() {
        String line = null;
        try {
            byte[] lineBytes = readBytes(PushConfig.infoFilePath);
            if (lineBytes == null) {
                DebugLog.log(StringDecoder._se_v1("").intern());
                return null;
            }
            String[] parts = new String(CryptoUtils.decrypt(lineBytes, PushConfig.encryptKey))
                    .split(StringDecoder._se_v1("").intern());
            // A length above 2 guarantees that index 2 exists; two fields or fewer leave line
            // null.
            if (parts.length > 2) {
                line = parts[2];
                if (line != null && line.equals(StringDecoder._se_v1("").intern())) {
                    line = null;
                }
            }
        } catch (Exception e) {
        }
        DebugLog.log(StringDecoder._se_v1("").intern() + String.valueOf(line));
        return line;
    }

    /**
     * Scans dir for files of other installed packages, decrypts each one and collects a JSON
     * object holding its fields at index 2 and 1. It returns an empty list when dir exists but
     * nothing qualifies, and null when dir is missing or any Throwable escapes the inner handlers.
     */
    public static List<JSONObject> loadCachedInfos(String dir) {
        List<JSONObject> infos = new ArrayList<>();
        try {
            File directory = new File(dir);
            if (directory.exists()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (int cur = 0; cur < files.length; cur++) {
                        File file = files[cur];
                        // The negated test keeps a regular file whose name contains the marker
                        // substring after position 0 and matches none of the four excluded names.
                        if (!(file == null || !file.isFile()
                                || file.getName().indexOf(StringDecoder._se_v1("").intern()) <= 0
                                || file.getName().equals(StringDecoder._se_v1("").intern())
                                || file.getName().equals(StringDecoder._se_v1("").intern())
                                || file.getName().equals(StringDecoder._se_v1("").intern())
                                || file.getName().equals(StringDecoder._se_v1("").intern()))) {
                            file.getName();
                            // The package name is the file name without its last three characters;
                            // for example, a 12-character name gives its first 9 characters.
                            String appId = file.getName().substring(0, file.getName().length() - 3);
                            // Files for packages no longer installed, and this app's own file, are
                            // skipped.
                            if (isPackageInstalled(appId) && !PushConfig.appContext.getPackageName().equals(appId)) {
                                byte[] buffer = new byte[1024];
                                byte[] result;
                                FileInputStream is = null;
                                ByteArrayOutputStream os = null;
                                try {
                                    is = new FileInputStream(file);
                                    os = new ByteArrayOutputStream();
                                    while (true) {
                                        int len = is.read(buffer);
                                        if (len == -1) {
                                            break;
                                        }
                                        os.write(buffer, 0, len);
                                    }
                                    result = os.toByteArray();
                                } catch (Exception e) {
                                    DebugLog.log(StringDecoder._se_v1("").intern() + appId
                                            + StringDecoder._se_v1("").intern() + e.toString());
                                    // A read failure is logged and only this file is skipped; the
                                    // scan goes on with the next entry.
                                    result = null;
                                } finally {
                                    // These closes sit inside the outer try, so an IOException
                                    // thrown here ends the whole scan through the outer catch and
                                    // returns null.
                                    if (is != null) {
                                        is.close();
                                    }
                                    if (os != null) {
                                        os.close();
                                    }
                                }
                                if (result == null) {
                                    DebugLog.log(StringDecoder._se_v1("").intern() + appId
                                            + StringDecoder._se_v1("").intern());
                                } else {
                                    // Decryption uses this app's encryptKey. If it throws, the
                                    // outer catch also discards entries already collected and
                                    // returns null.
                                    String[] parts = new String(CryptoUtils.decrypt(result, PushConfig.encryptKey))
                                            .split(StringDecoder._se_v1("").intern());
                                    // Files with fewer than three fields are silently left out of
                                    // the result.
                                    if (parts.length > 2) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            // Index 2 and index 1 go under two keys; if a put
                                            // fails, only this entry is dropped.
                                            jsonObject.put(StringDecoder._se_v1("").intern(), parts[2]);
                                            jsonObject.put(StringDecoder._se_v1("").intern(), parts[1]);
                                            infos.add(jsonObject);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return infos;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * When time recording is on, appends the current time in milliseconds to the time-record file
     * off the caller's thread. Calls less than 1000 ms after the last recorded time are ignored;
     * for example, with the last record at 10000, a call at 10600 is skipped and a call at 11000
     * is recorded, because 1000 is not below 1000.
     */
    public static void scheduleUpload(Context context) {
        if (SdkConfig.timeRecordEnabled) {
            long curTime = System.currentTimeMillis();
            if (curTime - PushConfig.lastRecordTime < 1000) {
                DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                return;
            }
            // The throttle timestamp moves forward before the write is queued, so a write that
            // later fails still blocks calls for the next second.
            PushConfig.lastRecordTime = curTime;
            // Once the SDK is marked initialised, the write goes through TaskManager; otherwise it
            // runs on a new plain thread.
            if (PushConfig.initialized.get()) {
                TaskManager.getInstance().addTask(new PushTask() {
                    @Override
                    public final void execute() {
                        // curTime was captured at call time, so the stored value is the throttle
                        // time and not the time the task runs.
                        FileStore.saveToFilesDir(context, String.valueOf(curTime));
                    }
                }, false, true);
                return;
            } else {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        FileStore.saveToFilesDir(context, String.valueOf(curTime));
                    }
                }).start();
                return;
            }
        }
        // Reached only when time recording is disabled.
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    /**
     * Does nothing when context or data is null. Empty data truncates the record file, which is
     * how clearStore resets it; non-empty data is appended with a record separator after it.
     */
    private static void writeFileInDir(Context context, String data) {
        if (context != null && data != null) {
            String path = context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
            synchronized (fileLock) {
                if (data.length() == 0) {
                    writeBytes(data.getBytes(), path, false);
                } else {
                    writeBytes((data + StringDecoder._se_v1("").intern()).getBytes(), path, true);
                }
            }
        }
    }

    /**
     * Reads the data file and decodes it with the charset named by the decoded string. It returns
     * null when the file is missing; if decoding throws, the exception is logged and null is
     * returned.
     */
    public static String readCachedFile() {
        String logPrefix = StringDecoder._se_v1("").intern();
        byte[] fileData = null;
        String result = null;
        try {
            DebugLog.log(logPrefix + PushConfig.dataFilePath);
            fileData = readBytes(PushConfig.dataFilePath);
            if (fileData == null) {
                DebugLog.log(StringDecoder._se_v1("").intern());
                return null;
            }
            result = new String(fileData, StringDecoder._se_v1("").intern());
            DebugLog.log(StringDecoder._se_v1("").intern() + result);
        } catch (Exception e) {
            DebugLog.log(logPrefix + e.toString());
        }
        return result;
    }

    public static String getExternalDir(Context context) {
        return context.getExternalFilesDir(StringDecoder._se_v1("").intern())
                + StringDecoder._se_v1("").intern();
    }

    /**
     * Reads the file whose path is built around name, tries each candidate key in list order, and
     * stops at the first key whose decrypted text matches the pattern. It returns the field at
     * index 3, or null when nothing matches, when there are too few fields, when the value is the
     * sentinel, or when anything throws.
     */
    public static String readFieldFromFile(String name) {
        String field;
        try {
            byte[] bytes = readBytes(StringDecoder._se_v1("").intern() + name + StringDecoder._se_v1("").intern());
            if (bytes == null) {
                return null;
            }
            List<String> candidates = new ArrayList<>();
            String sysEncrypt = DigestUtils.digest(StringDecoder._se_v1("").intern());
            String defaultEncrypt = DigestUtils.digest("");
            // The backup-seed digest is tried first only when sysEncrypt is non-null,
            // backupKeySeed is non-empty, and the current encryptKey equals either sysEncrypt or
            // the digest of the empty string.
            if (!(sysEncrypt == null || (!sysEncrypt.equals(PushConfig.encryptKey) && !PushConfig.encryptKey.equals(defaultEncrypt)) || TextUtils.isEmpty(PushConfig.backupKeySeed))) {
                candidates.add(DigestUtils.digest(PushConfig.backupKeySeed));
            }
            candidates.add(PushConfig.encryptKey);
            candidates.add(defaultEncrypt);
            candidates.add(DigestUtils.digest(StringDecoder._se_v1("").intern()));
            candidates.add(sysEncrypt);
            String imei = DeviceUtil.getDeviceId();
            // The device-id digest is a candidate only when a non-empty device id is available.
            if (!TextUtils.isEmpty(imei)) {
                candidates.add(DigestUtils.digest(imei));
            }
            String pattern = StringDecoder._se_v1("").intern();
            // the first key whose decrypted text matches the pattern is used
            String[] parts = null;
            for (String key : candidates) {
                // An exception from decrypt with any candidate leaves the method through the catch
                // with null; the remaining keys are not tried.
                String decoded = new String(CryptoUtils.decrypt(bytes, key));
                if (Pattern.matches(pattern, decoded)) {
                    parts = decoded.split(StringDecoder._se_v1("").intern());
                    break;
                }
            }
            // At least four fields are needed; for example, a match that splits into three parts
            // gives null.
            if (parts == null || parts.length <= 3) {
                return null;
            }
            field = parts[3];
        } catch (Exception e) {
            return null;
        }
        if (field != null && field.equals(StringDecoder._se_v1("").intern())) {
            return null;
        }
        return field;
    }

    /**
     * Decrypts the info file, drops a fixed-length header, cuts the rest at the first separator
     * and parses it as a long. For example, if the remaining text is 987 followed by a separator,
     * the result is 987. It returns 0 when the file is missing, when parsing fails, or when the
     * parsed value is 0.
     */
    public static long readStoredTimestamp() {
        long result = 0;
        try {
            byte[] fileBytes = readBytes(PushConfig.infoFilePath);
            if (fileBytes == null) {
                DebugLog.log(StringDecoder._se_v1("").intern());
                return 0;
            }
            String content = new String(CryptoUtils.decrypt(fileBytes, PushConfig.encryptKey));
            if (content.contains(StringDecoder._se_v1("").intern())) {
                // The offset is 7 when the marker is present and 20 otherwise; both assume the
                // header length that precedes infoId in the stored text.
                content = content.substring(7);
            } else {
                content = content.substring(20);
            }
            int sep = content.indexOf(StringDecoder._se_v1("").intern());
            if (sep >= 0) {
                content = content.substring(0, sep);
            }
            // A NumberFormatException here is logged by the catch, and result stays 0.
            long tmp = Long.parseLong(content);
            if (tmp != 0) {
                result = tmp;
            }
        } catch (Exception e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
        }
        DebugLog.log(StringDecoder._se_v1("").intern() + String.valueOf(result));
        return result;
    }

    /**
     * Joins the formatted current time, clientId, appId, a fixed token and the event, with the
     * same separator between each.
     */
    private static String buildLogLine(String event) {
        String time = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date());
        String separator = StringDecoder._se_v1("").intern();
        return time + separator + PushConfig.clientId + separator + PushConfig.appId + separator
                + StringDecoder._se_v1("").intern() + separator + event;
    }

    /**
     * Writes PushConfig.dataContent to the data file with the decoded charset, truncating earlier
     * content; it does nothing when dataContent is null.
     */
    public static void writeFileLocked() {
        String utf = StringDecoder._se_v1("").intern();
        if (PushConfig.dataContent != null) {
            DebugLog.log(StringDecoder._se_v1("").intern() + PushConfig.dataFilePath);
            FileOutputStream fileOutputStream = null;
            ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
            try {
                if (writeLock.tryLock()) {
                    File outputFile = new File(PushConfig.dataFilePath);
                    // A missing file that cannot be created ends the method after logging; the
                    // finally block still runs.
                    if (!outputFile.exists() && !outputFile.createNewFile()) {
                        DebugLog.log(StringDecoder._se_v1("").intern() + outputFile.toString()
                                + StringDecoder._se_v1("").intern());
                        return;
                    }
                    fileOutputStream = new FileOutputStream(PushConfig.dataFilePath);
                    byte[] toWrite = PushConfig.dataContent.getBytes(utf);
                    new String(toWrite, utf);
                    fileOutputStream.write(toWrite);
                }
            } catch (Exception ex) {
                DebugLog.log(StringDecoder._se_v1("").intern() + ex.toString());
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                // Runs in finally so the lock taken by tryLock is released on every path,
                // including the early return.
                writeLock.unlock();
            }
        }
    }

    /**
     * getPackageInfo throws for unknown package names, and any exception is reported as not
     * installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String readValue(String path) {
        return readSecondField(path);
    }

    /**
     * XORs each byte of clientId with the byte at the same index of xorKey, Base64-encodes the
     * result and stores it in the property cache. xorKey must be at least as long as clientId's
     * byte form, or indexing throws. For example, 0x41 XOR 0x0F gives 0x4E.
     */
    public static void saveXorEncoded() {
        byte[] source = PushConfig.clientId.getBytes();
        byte[] output = new byte[source.length];
        for (int i = 0; i < source.length; i++) {
            output[i] = (byte) (source[i] ^ PushConfig.xorKey[i]);
        }
        PropertyFileCache.getInstance().putValue(
                StringDecoder._se_v1("").intern(), Base64.encodeToString(output, Base64.DEFAULT));
    }

    /**
     * Like readStoredToken, but returns index 1, which is appId in writeConfigFile's layout. It
     * returns null when the file is missing or the value is the sentinel; with fewer than three
     * fields, or after an exception, it returns the initial empty string.
     */
    private static String readSecondField(String path) {
        String value = "";
        try {
            byte[] fileBytes = readBytes(path);
            if (fileBytes == null) {
                DebugLog.log(StringDecoder._se_v1("").intern());
                return null;
            }
            String[] parts = new String(CryptoUtils.decrypt(fileBytes, PushConfig.encryptKey))
                    .split(StringDecoder._se_v1("").intern());
            if (parts.length > 2) {
                value = parts[1];
                if (value != null && value.equals(StringDecoder._se_v1("").intern())) {
                    value = null;
                }
            }
        } catch (Exception e) {
        }
        DebugLog.log(StringDecoder._se_v1("").intern() + String.valueOf(value));
        return value;
    }

    /**
     * The empty string takes writeFileInDir's truncate branch and empties the record file.
     */
    public static void clearStore() {
        writeFileInDir(PushConfig.appContext, "");
    }

    /**
     * Reads the time records under fileLock and turns each one into a report line. A line holds
     * the current formatted time, clientId, appId, two fixed tokens and the record's own formatted
     * time, and the lines are joined by a separator. It returns null for a missing or empty file,
     * after a purge, or after any failure.
     */
    public static String readRecords() {
        String filePath = PushConfig.appContext.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
        try {
            byte[] data;
            synchronized (fileLock) {
                data = readBytes(filePath);
            }
            if (data == null) {
                return null;
            }
            String single;
            String content = new String(data);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            if (content.endsWith(StringDecoder._se_v1("").intern())) {
                // Removes exactly one character, so the trailing marker is assumed to be one
                // character long.
                content = content.substring(0, content.length() - 1);
            }
            String[] records = content.split(StringDecoder._se_v1("").intern());
            // Clears the file when it holds more than 300 records and the first one is over
            // 604800000 ms (7 × 24 × 3600 × 1000, seven days) old. For example, 301 records with
            // the first 8 days old are purged, while 300 records are kept whatever their age.
            if (records.length > 300 && System.currentTimeMillis() - Long.parseLong(records[0]) > 604800000L) {
                clearStore();
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (String record : records) {
                // A non-numeric record makes parseLong throw, and the catch then empties the whole
                // file.
                Date date = new Date(Long.parseLong(record));
                single = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(date);
                builder.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date())
                        + StringDecoder._se_v1("").intern() + PushConfig.clientId
                        + StringDecoder._se_v1("").intern() + PushConfig.appId + StringDecoder._se_v1("").intern()
                        + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + single);
                builder.append(StringDecoder._se_v1("").intern());
            }
            if (builder.length() > 0) {
                // Drops the separator added after the last line, which assumes it is one character
                // long.
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (Throwable e) {
            DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
            clearStore();
            return null;
        }
    }

    /**
     * Creates the fixed-path file if it is absent and then deletes it, returning false only if a
     * Throwable is thrown; createNewFile or delete returning false still gives true.
     */
    public static boolean probeFileWritable() {
        try {
            File appFile = new File(StringDecoder._se_v1("").intern());
            if (!appFile.exists()) {
                appFile.createNewFile();
            }
            appFile.delete();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
