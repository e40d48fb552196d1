/*
 * Keeps the push client's persistent settings in one SQLite key-value table and mirrors them into
 * static fields of PushConfig. Each row pairs an integer type code with either an encrypted blob
 * or a plain string. load reads every row in one cursor pass, decrypting the blob-typed codes with
 * PushConfig.secretKey, then fills missing identifiers from file caches or fresh generation and
 * writes them back. The setters change the PushConfig field at once on the caller's thread and
 * hand the table write to TaskRunner as a DbTask, so memory is ahead of the table until the task
 * runs. loadSecretKey must run before any blob read, since every blob decrypt here uses the key it
 * sets.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.crypto.CryptoUtil;
import com.igexin.log.DebugLog;
import com.igexin.base.core.task.TaskRunner;
import com.igexin.base.util.PrefsHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushRuntime;
import com.igexin.push.timer.NetworkCheckTask;
import com.igexin.push.timer.PollingTask;
import com.igexin.push.protocol.PushComponents;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.DeviceUtil;
import com.igexin.push.util.FileStore;
import com.igexin.push.util.SecurityHelper;

import java.util.Random;
import java.util.UUID;

/**
 * Implements DbLifecycle, so the store is driven through that interface's load, save and reset;
 * everything else is reached through the singleton or the static helpers.
 */
public class SettingsStore implements DbLifecycle {
    /**
     * Placed before the log messages this class writes.
     */
    public static final String LOG_PREFIX = "";

    /**
     * The single shared instance; volatile so the double-checked creation in getInstance hands a
     * fully built object to other threads.
     */
    private static volatile SettingsStore instance = null;
    /**
     * Set to true by restoreState; while true, the next load writes the recovered identifiers and
     * secret key back to the table and then clears it.
     */
    public boolean needsSync;

    /**
     * Private so instances come from getInstance alone.
     */
    private SettingsStore() {}

    /**
     * Lazily creates the singleton with double-checked locking: the outer check skips the lock
     * once the instance exists, and the inner check stops two threads that both saw null from each
     * building an object.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    // ==================== DbLifecycle 接口实现 ====================

    @Override
    public final void load(SQLiteDatabase db) {
        // The whole load runs inside one try so that any Throwable, checked ones included, leaves
        // unchanged through rethrow at the end.
        try {
            // Decoded comparison value; a stored string equal to it is read as unset (zero, null
            // or the current default), as each case below shows.
            String empty = StringDecoder._se_v1("").intern();
            // Must come first: the blob-typed rows below are decrypted with PushConfig.secretKey,
            // which this call sets.
            loadSecretKey(db);
            Cursor cursor = null;
            try {
                // One query with no selection reads the type code and value of every row in the
                // table, ordered by the decoded column, so a single pass sees all settings.
                cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{
                    StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()
                }, null, null, null, null, StringDecoder._se_v1("").intern());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column 0 is the integer type code and column 1 the value, following the
                        // order of the projection above.
                        int key = cursor.getInt(0);
                        byte[] blobValue = null;
                        String stringValue = null;
                        try {
                            // these keys hold encrypted blobs, all others plain strings
                            if (key == TYPE_CLIENT_ID
                                    || key == TYPE_GENERATED_KEY
                                    || key == TYPE_ADDRESS
                                    || key == TYPE_APP_KEY
                                    || key == TYPE_SALT
                                    || key == TYPE_PUSH_URL_A
                                    || key == TYPE_PUSH_URL_B
                                    || key == TYPE_ALIAS_PRIMARY
                                    || key == TYPE_ALIAS_BACKUP
                                    || key == TYPE_DEVICE_TAG
                                    || key == TYPE_TAG_ALIAS) {
                                blobValue = cursor.getBlob(1);
                                if (blobValue != null) {
                                    // Decrypts with the key set by loadSecretKey; if reading or
                                    // decryption throws, the catch below skips only this row.
                                    blobValue = CryptoUtil.decrypt(blobValue, PushConfig.secretKey);
                                }
                            } else {
                                stringValue = cursor.getString(1);
                            }
                        } catch (Throwable e) {
                            // The row is logged and skipped, so the remaining rows still load.
                            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + e.toString());
                            continue;
                        }
                        // A NULL column value leaves the matching PushConfig field as it is; the
                        // fallbacks after the loop may still fill it.
                        if (blobValue == null && stringValue == null) {
                            continue;
                        }
                        // The nested ifs handle seven codes (client id, channel, device token,
                        // enabled, counter, heartbeat, flag B) and pass every other code to the
                        // switch chain; a code with no case there, such as TYPE_SALT, reaches no
                        // assignment and is ignored.
                        if (key != TYPE_CLIENT_ID) {
                            if (key != TYPE_CHANNEL_ID) {
                                if (key != TYPE_DEVICE_TOKEN) {
                                    if (key != TYPE_ENABLED) {
                                        if (key != TYPE_COUNTER) {
                                            if (key != TYPE_HEARTBEAT) {
                                                if (key != TYPE_FLAG_B) {
                                                    switch (key) {
                                                        case TYPE_NEXT_SEQUENCE:
                                                            // Stored text such as 42 gives nextSequence 42L, and
                                                            // the marker gives 0L.
                                                            PushConfig.nextSequence = stringValue.equals(empty) ? 0L : Long.parseLong(stringValue);
                                                            break;
                                                        case TYPE_RETRY_TIME:
                                                            PushConfig.retryTime = stringValue.equals(empty) ? 0L : Long.parseLong(stringValue);
                                                            break;
                                                        case TYPE_SESSION_KEY:
                                                            // The marker clears the session key to null instead
                                                            // of keeping the marker text.
                                                            PushConfig.sessionKey = stringValue.equals(empty) ? null : stringValue;
                                                            break;
                                                        case TYPE_GENERATED_KEY:
                                                            // No marker check here; the appKey check after the
                                                            // loop treats a marker value as missing and
                                                            // regenerates it.
                                                            PushConfig.appKey = new String(blobValue);
                                                            break;
                                                        case TYPE_PUSH_ENABLED:
                                                            // The marker leaves enabled at its current value
                                                            // instead of forcing it to false.
                                                            if (!stringValue.equals(empty)) {
                                                                PushConfig.enabled = Boolean.parseBoolean(stringValue);
                                                            }
                                                            break;
                                                        case TYPE_VERSION:
                                                            PushConfig.version = stringValue.equals(empty) ? 0L : Long.parseLong(stringValue);
                                                            break;
                                                        case TYPE_REGION:
                                                            PushConfig.region = stringValue.equals(empty) ? null : stringValue;
                                                            break;
                                                        case TYPE_REGION_CODE:
                                                            PushConfig.regionCode = stringValue.equals(empty) ? 0 : Integer.parseInt(stringValue);
                                                            break;
                                                        case TYPE_ADDRESS:
                                                            String addr = new String(blobValue);
                                                            PushConfig.address = addr.equals(empty) ? null : addr;
                                                            break;
                                                        case TYPE_APP_KEY:
                                                            // The same decrypted text goes into both
                                                            // cachedClientKey and clientId, so the two are equal
                                                            // right after load.
                                                            String clientKeyText = new String(blobValue);
                                                            String clientKey = clientKeyText.equals(empty) ? null : clientKeyText;
                                                            PushConfig.cachedClientKey = clientKey;
                                                            PushConfig.clientId = clientKey;
                                                            break;
                                                        case TYPE_LAST_ACCESS:
                                                            PushConfig.lastAccess = stringValue.equals(empty) ? 0L : Long.parseLong(stringValue);
                                                            break;
                                                        case TYPE_PUSH_URL_A:
                                                            String urlA = new String(blobValue);
                                                            PushConfig.pushUrlA = urlA.equals(empty) ? null : urlA;
                                                            // Logs the value just applied so the loaded URL can
                                                            // be traced.
                                                            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.pushUrlA);
                                                            break;
                                                        case TYPE_PUSH_URL_B:
                                                            String urlB = new String(blobValue);
                                                            PushConfig.pushUrlB = urlB.equals(empty) ? null : urlB;
                                                            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.pushUrlB);
                                                            break;
                                                        default:
                                                            // Second switch level for codes the first switch has
                                                            // no case for; each code still matches at most one
                                                            // case across the three levels.
                                                            switch (key) {
                                                                case TYPE_URL:
                                                                    PushConfig.url = stringValue.equals(empty) ? null : stringValue;
                                                                    break;
                                                                case TYPE_STATUS_CODE:
                                                                    // Stored text such as 200 gives statusCode 200, and
                                                                    // the marker gives 0.
                                                                    PushConfig.statusCode = stringValue.equals(empty) ? 0 : Integer.parseInt(stringValue);
                                                                    break;
                                                                case TYPE_GATEWAY:
                                                                    PushConfig.gateway = stringValue.equals(empty) ? null : stringValue;
                                                                    break;
                                                                case TYPE_POLL_INTERVAL:
                                                                    PushConfig.pollInterval = stringValue.equals(empty) ? 0L : Long.parseLong(stringValue);
                                                                    break;
                                                                default:
                                                                    switch (key) {
                                                                        case TYPE_TAG_ALIAS:
                                                                            String tagB = new String(blobValue);
                                                                            PushConfig.deviceTagB = tagB.equals(empty) ? null : tagB;
                                                                            // Each alias and tag row is logged as it is applied,
                                                                            // like the URL rows.
                                                                            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.deviceTagB);
                                                                            break;
                                                                        case TYPE_DEVICE_TAG:
                                                                            String tagA = new String(blobValue);
                                                                            PushConfig.deviceTagA = tagA.equals(empty) ? null : tagA;
                                                                            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.deviceTagA);
                                                                            break;
                                                                        case TYPE_ALIAS_BACKUP:
                                                                            String backupAlias = new String(blobValue);
                                                                            PushConfig.aliasBackup = backupAlias.equals(empty) ? null : backupAlias;
                                                                            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.aliasBackup);
                                                                            break;
                                                                        case TYPE_ALIAS_PRIMARY:
                                                                            String primaryAlias = new String(blobValue);
                                                                            PushConfig.aliasPrimary = primaryAlias.equals(empty) ? null : primaryAlias;
                                                                            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.aliasPrimary);
                                                                            break;
                                                                        case TYPE_SECRET_KEY:
                                                                            // The TYPE_SECRET_KEY row feeds PushConfig.tag;
                                                                            // restoreState, loadTag and setTag use the same
                                                                            // pairing.
                                                                            PushConfig.tag = stringValue.equals(empty) ? null : stringValue;
                                                                            break;
                                                                        case TYPE_TOPIC:
                                                                            // Null-safe form of the same marker check;
                                                                            // stringValue can't be null here, because rows with
                                                                            // no value were skipped above.
                                                                            PushConfig.topic = empty.equals(stringValue) ? null : stringValue;
                                                                            break;
                                                                        case TYPE_COUNT_DATE:
                                                                            PushConfig.countDate = stringValue.equals(empty) ? null : stringValue;
                                                                            break;
                                                                        case TYPE_DAILY_COUNT:
                                                                            // Stored text such as 7 gives dailyCount 7, and the
                                                                            // marker gives 0.
                                                                            PushConfig.dailyCount = stringValue.equals(empty) ? 0 : Integer.parseInt(stringValue);
                                                                            break;
                                                                        case TYPE_AW_VALUE:
                                                                            PushConfig.awValue = stringValue.equals(empty) ? 0 : Integer.parseInt(stringValue);
                                                                            break;
                                                                    }
                                                                    break;
                                                            }
                                                    }
                                                } else {
                                                    // True only when the text is not the marker and
                                                    // Boolean.parseBoolean accepts it, i.e. "true" in
                                                    // any case; then the registry is marked connected
                                                    // and the polling task is registered during load.
                                                    boolean connected = !stringValue.equals(empty) && Boolean.parseBoolean(stringValue);
                                                    PushComponents.Registry.getInstance().connected = connected;
                                                    DebugLog.log(StringDecoder._se_v1("").intern() + connected);
                                                    if (connected) {
                                                        PollingTask.Holder.getInstance().register();
                                                    }
                                                }
                                            } else {
                                                // Stored text such as 240000 gives heartbeat
                                                // 240000L, and the marker gives 0L.
                                                PushConfig.heartbeat = stringValue.equals(empty) ? 0L : Long.parseLong(stringValue);
                                            }
                                        } else {
                                            PushConfig.counter = stringValue.equals(empty) ? 0L : Long.parseLong(stringValue);
                                        }
                                    } else {
                                        // The marker gives true here: the || short-circuits before
                                        // parseBoolean, so an unset row turns the flag on, while
                                        // "false" turns it off.
                                        PushConfig.debugFlag = stringValue.equals(empty) || Boolean.parseBoolean(stringValue);
                                    }
                                } else {
                                    PushConfig.deviceId = stringValue.equals(empty) ? null : stringValue;
                                }
                            } else {
                                PushConfig.channel = stringValue.equals(empty) ? null : stringValue;
                            }
                        } else {
                            // The client id row is a blob; its decrypted text is parsed into
                            // sessionId, and a parse failure resets it to 0 instead of ending the
                            // scan.
                            String idText = new String(blobValue);
                            try {
                                PushConfig.sessionId = idText.equals(empty) ? 0L : Long.parseLong(idText);
                            } catch (Exception e) {
                                PushConfig.sessionId = 0L;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // a failed query or a bad stored value ends the scan; the fallbacks below still run
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // After the scan, gaps are filled in a fixed order: sessionId from the stored
            // timestamp file, then clientId from the stored token file, then clientId derived from
            // sessionId. The third step depends on sessionId possibly restored by the first.
            if (PushConfig.sessionId == 0) {
                long readStoredTimestamp = FileStore.readStoredTimestamp();
                if (readStoredTimestamp != 0) {
                    PushConfig.sessionId = readStoredTimestamp;
                    // Written back so the next load finds it in the table without the file.
                    saveBytes(db, TYPE_CLIENT_ID, encodeString(String.valueOf(readStoredTimestamp)));
                }
            }
            if (PushConfig.clientId == null) {
                String readStoredToken = FileStore.readStoredToken();
                if (readStoredToken != null) {
                    // Both fields get the file token, the same way load sets them from the table
                    // row.
                    PushConfig.cachedClientKey = readStoredToken;
                    PushConfig.clientId = readStoredToken;
                    saveBytes(db, TYPE_APP_KEY, encodeString(readStoredToken));
                }
            }
            // Reached with no client key from the table or the file but with a known sessionId;
            // cachedClientKey gets a key derived from the id's decimal text, and applyClientId
            // sets clientId from the number before it is written.
            if (PushConfig.clientId == null && PushConfig.sessionId != 0) {
                PushConfig.cachedClientKey = PrefsHelper.deriveKey(String.valueOf(PushConfig.sessionId));
                PushConfig.applyClientId(PushConfig.sessionId);
                saveBytes(db, TYPE_APP_KEY, encodeString(PushConfig.clientId));
            }
            String clientKey = PushConfig.clientId;
            // the client key is rebuilt from the client id, or cleared, when it equals the
            // marker value or fails the format check
            boolean needReset = StringDecoder._se_v1("").intern().equals(clientKey) ||
                (PushConfig.clientId != null && !PushConfig.clientId.matches(StringDecoder._se_v1("").intern()));
            // With a sessionId, setClientId rebuilds the client id from it and queues its write;
            // without one, the client id becomes the marker and sessionId becomes 0.
            if (needReset) {
                if (PushConfig.sessionId != 0) {
                    SettingsStore.getInstance().setClientId(PushConfig.sessionId);
                    PushConfig.cachedClientKey = PushConfig.clientId;
                    FileStore.saveXorEncoded();
                } else {
                    PushConfig.cachedClientKey = null;
                    PushConfig.clientId = empty;
                    PushConfig.sessionId = 0L;
                }
            }
            // A missing or marker app key is replaced by a new PrefsHelper.generateKey value,
            // stored encoded under TYPE_GENERATED_KEY.
            if (TextUtils.isEmpty(PushConfig.appKey) || empty.equals(PushConfig.appKey)) {
                PushConfig.appKey = PrefsHelper.generateKey();
                saveBytes(db, TYPE_GENERATED_KEY, encodeString(PushConfig.appKey));
            }
            String cachedFile = FileStore.readCachedFile();
            // The cached file fills the channel only when it holds more than 5 characters; a
            // 4-character cache is ignored and the channel stays null.
            if (PushConfig.channel == null && cachedFile != null && cachedFile.length() > 5) {
                PushConfig.channel = cachedFile;
                writeString(db, TYPE_CHANNEL_ID, PushConfig.channel);
            }
            // With no stored device token, resetDeviceId builds a new one, which is persisted at
            // once so later loads reuse it.
            if (PushConfig.deviceId == null) {
                resetDeviceId();
                writeString(db, TYPE_DEVICE_TOKEN, PushConfig.deviceId);
                String deviceId = PushConfig.deviceId;
            }
            if (this.needsSync) {
                // Cleared before the writes, so the re-save happens once per restoreState call
                // even if a write below throws.
                this.needsSync = false;
                if (!TextUtils.isEmpty(PushConfig.secretKey)) {
                    // The secret key is stored encrypted with a key derived from the package name
                    // rather than with itself, matching the package-name-derived key loadSecretKey
                    // decrypts with.
                    saveBytes(db, TYPE_SALT, CryptoUtil.encrypt(PushConfig.secretKey.getBytes(), PrefsHelper.deriveKey(PushConfig.appContext.getPackageName())));
                }
                if (PushConfig.sessionId != 0) {
                    saveBytes(db, TYPE_CLIENT_ID, encodeString(String.valueOf(PushConfig.sessionId)));
                }
                if (!TextUtils.isEmpty(PushConfig.clientId)) {
                    saveBytes(db, TYPE_APP_KEY, encodeString(PushConfig.clientId));
                }
                // Same more-than-5-characters rule as the cached-file check above.
                if (!TextUtils.isEmpty(PushConfig.channel) && PushConfig.channel.length() > 5) {
                    writeString(db, TYPE_CHANNEL_ID, PushConfig.channel);
                }
                if (!TextUtils.isEmpty(PushConfig.deviceId)) {
                    writeString(db, TYPE_DEVICE_TOKEN, PushConfig.deviceId);
                }
                if (!TextUtils.isEmpty(PushConfig.url)) {
                    writeString(db, TYPE_URL, PushConfig.url);
                }
                if (!TextUtils.isEmpty(PushConfig.tag)) {
                    writeString(db, TYPE_SECRET_KEY, PushConfig.tag);
                }
                if (!TextUtils.isEmpty(PushConfig.gateway)) {
                    writeString(db, TYPE_GATEWAY, PushConfig.gateway);
                }
            }
        } catch (Throwable t) {
            // rethrow lets a checked Throwable leave without a throws clause; its return value is
            // never used because it throws unconditionally.
            throw rethrow(t);
        }
    }

    @Override
    public final void save(SQLiteDatabase db) {
        // Writes the core fields whether or not they changed, unlike the setters. Blobs here are
        // encrypted with CryptoUtil and secretKey directly, while the setters and flushToServer
        // use encodeString. PushConfig.clientId and PushConfig.secretKey must be non-null, since
        // getBytes is called on them.
        byte[] encrypted = CryptoUtil.encrypt(String.valueOf(PushConfig.sessionId).getBytes(), PushConfig.secretKey);
        long clientId = PushConfig.sessionId;
        saveBytes(db, TYPE_CLIENT_ID, encrypted);
        writeString(db, TYPE_ENABLED, String.valueOf(PushConfig.debugFlag));
        writeString(db, TYPE_HEARTBEAT, String.valueOf(PushConfig.heartbeat));
        writeString(db, TYPE_POLL_INTERVAL, String.valueOf(PushConfig.pollInterval));
        String deviceId = PushConfig.deviceId;
        writeString(db, TYPE_DEVICE_TOKEN, deviceId);
        writeString(db, TYPE_NEXT_SEQUENCE, String.valueOf(PushConfig.nextSequence));
        writeString(db, TYPE_RETRY_TIME, String.valueOf(PushConfig.retryTime));
        byte[] appKey = CryptoUtil.encrypt(PushConfig.clientId.getBytes(), PushConfig.secretKey);
        saveBytes(db, TYPE_APP_KEY, appKey);
        writeString(db, TYPE_CHANNEL_ID, PushConfig.channel);
        // The secret key is re-stored under TYPE_SALT with the package-name-derived key, as in
        // load's resync step.
        byte[] salt = CryptoUtil.encrypt(PushConfig.secretKey.getBytes(), PrefsHelper.deriveKey(PushConfig.appContext.getPackageName()));
        saveBytes(db, TYPE_SALT, salt);
        // A null countDate is written as SQL NULL, which load then skips, leaving the field as it
        // is.
        writeString(db, TYPE_COUNT_DATE, PushConfig.countDate);
        writeString(db, TYPE_DAILY_COUNT, String.valueOf(PushConfig.dailyCount));
        writeString(db, TYPE_AW_VALUE, String.valueOf(PushConfig.awValue));
    }

    /**
     * There is no state to clear; the interface method is left empty.
     */
    @Override
    public final void reset() {
    }

    // ==================== 核心存储操作 ====================

    public static byte[] readBytes(SQLiteDatabase db, int key) {
        // Looks up one row by appending the key to a decoded where clause and decrypts its blob
        // with secretKey; returns null when no row matches or when the query or the decryption
        // throws.
        String blobCol = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{blobCol},
                StringDecoder._se_v1("").intern() + key, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Finds the column by name, so the result doesn't depend on the projection's
                // order.
                return CryptoUtil.decrypt(cursor.getBlob(cursor.getColumnIndex(blobCol)), PushConfig.secretKey);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same lookup as readBytes, but the value is returned as stored, without decryption.
     */
    public static String readString(SQLiteDatabase db, int key) {
        String strCol = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{strCol},
                StringDecoder._se_v1("").intern() + key, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(strCol));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Stores the bytes as given, so callers encrypt or encode first. db.replace is an INSERT OR
     * REPLACE, so a row that clashes on a unique column is replaced rather than added twice.
     */
    public static void saveBytes(SQLiteDatabase db, int key, byte[] value) {
        ContentValues cv = new ContentValues();
        String table = StringDecoder._se_v1("").intern();
        String keyCol = StringDecoder._se_v1("").intern();
        String valueCol = StringDecoder._se_v1("").intern();
        cv.put(keyCol, Integer.valueOf(key));
        cv.put(valueCol, value);
        db.replace(table, null, cv);
    }

    /**
     * Public route to writeString, used by the DbTask bodies and open to other classes.
     */
    public static void putString(SQLiteDatabase db, int key, String value) {
        writeString(db, key, value);
    }

    /**
     * Same upsert as saveBytes with a String value; a null value becomes SQL NULL, which load
     * skips.
     */
    private static void writeString(SQLiteDatabase db, int key, String value) {
        ContentValues cv = new ContentValues();
        String table = StringDecoder._se_v1("").intern();
        String keyCol = StringDecoder._se_v1("").intern();
        String valueCol = StringDecoder._se_v1("").intern();
        cv.put(keyCol, Integer.valueOf(key));
        cv.put(valueCol, value);
        db.replace(table, null, cv);
    }

    /**
     * Loads the stored secret key, which is encrypted with a key derived from the package name,
     * and falls back to a key derived from the app seed.
     */
    public static void loadSecretKey(SQLiteDatabase db) {
        // Selects the secret-key row by its own decoded where clause and argument instead of by a
        // type code.
        String blobCol = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{blobCol},
                StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()},
                null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A missing row or failed decryption leaves secretKey as it was, so a value set
                // before this call survives.
                PushConfig.secretKey = new String(CryptoUtil.decrypt(cursor.getBlob(cursor.getColumnIndex(blobCol)),
                    PrefsHelper.deriveKey(PushRuntime.context.getPackageName())));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (PushConfig.secretKey == null) {
            String seed = PushConfig.appSeed;
            // When appSeed is null, the key is derived from a decoded default string instead.
            PushConfig.secretKey = PrefsHelper.deriveKey(seed == null ? StringDecoder._se_v1("").intern() : seed);
        }
        DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern());
    }

    // ==================== 核心业务方法 ====================

    public final boolean flushToServer() {
        // Queues one task that writes channel, sessionId and clientId as PushConfig holds them
        // when the task runs, not when it was queued, then refreshes the file copies. The result
        // is TaskRunner.submit's, not the outcome of the writes.
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                // These getInstance calls make sure the singleton exists; their result is
                // discarded.
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_CHANNEL_ID, PushConfig.channel);
                SettingsStore.saveBytes(database, TYPE_CLIENT_ID, SettingsStore.encodeString(String.valueOf(PushConfig.sessionId)));
                SettingsStore.saveBytes(database, TYPE_APP_KEY, SettingsStore.encodeString(PushConfig.clientId));
                SettingsStore.refreshFileStore();
            }
        }, false, true);
    }

    /**
     * The argument fills the channel only when none is set, so an existing channel is kept; the
     * identifiers are then written through flushToServer.
     */
    private boolean setCredentials(String clientKey, String channel, long clientId) {
        PushConfig.sessionId = clientId;
        if (TextUtils.isEmpty(PushConfig.channel)) {
            PushConfig.channel = channel;
        }
        PushConfig.clientId = clientKey;
        return flushToServer();
    }

    /**
     * Resets both identifiers in memory; flushToServer then writes the reset values to the table
     * and files.
     */
    public final boolean clearCredentials() {
        PushConfig.sessionId = 0L;
        PushConfig.clientId = StringDecoder._se_v1("").intern();
        return flushToServer();
    }

    /**
     * Passes the value to a FlushTask on the TaskRunner; nothing in PushConfig changes here.
     */
    private boolean setCookie(String cookie) {
        return TaskRunner.getInstance().submit(new FlushTask(this, cookie), false, true);
    }

    private void scheduleSync() {
        TaskRunner.getInstance().submit(new SyncTask(this), false, true);
    }

    /**
     * applyClientId updates PushConfig first; the task then stores sessionId and clientId as they
     * are at run time and rewrites the config file.
     */
    public final boolean setClientId(long clientId) {
        PushConfig.applyClientId(clientId);
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.saveBytes(database, TYPE_CLIENT_ID,
                    SettingsStore.encodeString(String.valueOf(PushConfig.sessionId)));
                SettingsStore.getInstance();
                SettingsStore.saveBytes(database, TYPE_APP_KEY,
                    SettingsStore.encodeString(PushConfig.clientId));
                FileStore.writeConfigFile();
            }
        }, false, true);
    }

    /**
     * The channel is written to the table, and the file copy is written only when the cached file
     * is missing or holds 5 characters or fewer.
     */
    public final boolean setChannel(String channel) {
        PushConfig.channel = channel;
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_CHANNEL_ID, PushConfig.channel);
                String cachedFile = FileStore.readCachedFile();
                if (cachedFile == null || cachedFile.length() <= 5) {
                    FileStore.writeFileLocked();
                }
            }
        }, false, true);
    }

    /**
     * The task writes the captured argument, not PushConfig.lastAccess, so a later call cannot
     * change what this task stores.
     */
    public final boolean setLastAccess(long lastAccess) {
        PushConfig.lastAccess = lastAccess;
        DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + lastAccess);
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_LAST_ACCESS, String.valueOf(lastAccess));
            }
        }, false, true);
    }

    /**
     * setCountDate, setDailyCount and setAwValue each update one field and queue a SyncTask, which
     * decides what gets written.
     */
    public final boolean setCountDate(String date) {
        PushConfig.countDate = date;
        return TaskRunner.getInstance().submit(new SyncTask(this), false, true);
    }

    public final boolean setDailyCount(int count) {
        PushConfig.dailyCount = count;
        return TaskRunner.getInstance().submit(new SyncTask(this), false, true);
    }

    public final boolean setAwValue(int value) {
        PushConfig.awValue = value;
        return TaskRunner.getInstance().submit(new SyncTask(this), false, true);
    }

    /**
     * An unchanged value returns false with no task queued; setCounter(5) called twice queues a
     * single write.
     */
    public final boolean setCounter(long counter) {
        if (PushConfig.counter != counter) {
            PushConfig.counter = counter;
            return TaskRunner.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    SettingsStore.getInstance();
                    SettingsStore.putString(database, TYPE_COUNTER, String.valueOf(PushConfig.counter));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * A null URL is rejected. The comparison is with the in-memory value, so passing the current
     * URL again returns false with no write.
     */
    public final boolean setPushUrl(String url, boolean isSecondary) {
        if (url == null) {
            return false;
        }
        String storedUrl = null;
        String tmpUrl = StringDecoder._se_v1("").intern();
        if (isSecondary) {
            if (url.equals(PushConfig.pushUrlB)) {
                return false;
            }
            // The marker maps to null in memory, while the task below stores the original text,
            // marker included.
            if (!url.equals(tmpUrl)) {
                storedUrl = url;
            }
            PushConfig.pushUrlB = storedUrl;
            return TaskRunner.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    SettingsStore.getInstance();
                    SettingsStore.saveBytes(database, TYPE_PUSH_URL_B, encodeString(url));
                }
            }, false, true);
        }
        if (url.equals(PushConfig.pushUrlA)) {
            return false;
        }
        if (!url.equals(tmpUrl)) {
            storedUrl = url;
        }
        PushConfig.pushUrlA = storedUrl;
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.saveBytes(database, TYPE_PUSH_URL_A, encodeString(url));
            }
        }, false, true);
    }

    /**
     * Returns true once a change is queued, whatever submit reports; an unchanged value returns
     * false.
     */
    private boolean setRetryTime(long retryTime) {
        if (PushConfig.retryTime != retryTime) {
            PushConfig.retryTime = retryTime;
            TaskRunner.getInstance().submit(new RetryTimerCallback(this), false, true);
            return true;
        }
        return false;
    }

    /**
     * Queues a VersionUpdate only when the version differs from the current one.
     */
    private boolean setVersion(long version) {
        if (PushConfig.version != version) {
            PushConfig.version = version;
            return TaskRunner.getInstance().submit(new VersionUpdate(this), false, true);
        }
        return false;
    }

    /**
     * An empty or null address is rejected before the field changes.
     */
    private boolean setAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        PushConfig.address = address;
        return TaskRunner.getInstance().submit(new EndpointUpdate(this), false, true);
    }

    /**
     * No change check here: each call overwrites the field and queues a write.
     */
    public final boolean setGateway(String gateway) {
        PushConfig.gateway = gateway;
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_GATEWAY, PushConfig.gateway);
            }
        }, false, true);
    }

    /**
     * No change check here either; each call queues a write of PushConfig.url as it stands when
     * the task runs.
     */
    public final boolean setUrl(String url) {
        PushConfig.url = url;
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_URL, PushConfig.url);
            }
        }, false, true);
    }

    /**
     * With isSecondary true and a tag unlike deviceTagB, B is set; with isSecondary true and an
     * equal tag, the else-if returns false; with isSecondary false, an equal deviceTagA returns
     * false and any other tag sets A.
     */
    public final boolean setDeviceTag(String tag, boolean isSecondary) {
        if (tag == null) {
            return false;
        }
        String tagValue = StringDecoder._se_v1("").intern();
        // The marker maps to null in memory, while the task stores the original tag text.
        String val = tag.equals(tagValue) ? null : tag;
        int colType;
        if (isSecondary && !TextUtils.equals(PushConfig.deviceTagB, tag)) {
            PushConfig.deviceTagB = val;
            colType = TYPE_TAG_ALIAS;
        } else if (isSecondary || TextUtils.equals(PushConfig.deviceTagA, tag)) {
            return false;
        } else {
            PushConfig.deviceTagA = val;
            colType = TYPE_DEVICE_TAG;
        }
        DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + isSecondary + StringDecoder._se_v1("").intern() + tag);
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                // colType gets exactly one value on each path that reaches here, which keeps it
                // effectively final for capture by the task.
                saveBytes(database, colType, encodeString(tag));
            }
        }, false, true);
    }

    /**
     * Sets the field and leaves its persistence to a ChannelUpdate task.
     */
    private boolean setTag(String tag) {
        PushConfig.tag = tag;
        return TaskRunner.getInstance().submit(new ChannelUpdate(this), false, true);
    }

    /**
     * The topic is passed to a ClientIdUpdate task as well as stored in PushConfig.
     */
    private boolean setTopic(String topic) {
        PushConfig.topic = topic;
        return TaskRunner.getInstance().submit(new ClientIdUpdate(this, topic), false, true);
    }

    private boolean setSessionKey(String sessionKey) {
        // sessionKey must be non-null, since equals is called on it; an unchanged key returns
        // false.
        if (!sessionKey.equals(PushConfig.sessionKey)) {
            PushConfig.sessionKey = sessionKey;
            TaskRunner.getInstance().submit(new TopicUpdate(this), false, true);
            return true;
        }
        return false;
    }

    /**
     * Turning push off also turns logging off before the write is queued; turning it on leaves
     * logging as it is.
     */
    public final boolean setEnabled(boolean enabled) {
        if (PushConfig.enabled != enabled) {
            PushConfig.enabled = enabled;
            if (!enabled) {
                DebugLog.disableLog();
            }
            return TaskRunner.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    SettingsStore.getInstance();
                    putString(database, TYPE_PUSH_ENABLED, String.valueOf(PushConfig.enabled));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * A null or empty alias is rejected; otherwise it follows setPushUrl: an unchanged alias
     * returns false, the marker becomes null in memory, and the original text is stored.
     */
    public final boolean setAlias(String alias, boolean isSecondary) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        String aliasVal = null;
        String alias2 = StringDecoder._se_v1("").intern();
        if (isSecondary) {
            if (alias.equals(PushConfig.aliasBackup)) {
                return false;
            }
            if (!alias.equals(alias2)) {
                aliasVal = alias;
            }
            PushConfig.aliasBackup = aliasVal;
            return TaskRunner.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    SettingsStore.getInstance();
                    saveBytes(database, TYPE_ALIAS_BACKUP, encodeString(alias));
                }
            }, false, true);
        }
        if (alias.equals(PushConfig.aliasPrimary)) {
            return false;
        }
        if (!alias.equals(alias2)) {
            aliasVal = alias;
        }
        PushConfig.aliasPrimary = aliasVal;
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                saveBytes(database, TYPE_ALIAS_PRIMARY, encodeString(alias));
            }
        }, false, true);
    }

    /**
     * region must be non-null, since equals is called on it; an unchanged region returns false.
     */
    public final boolean setRegion(String region) {
        if (region.equals(PushConfig.region)) {
            return false;
        }
        PushConfig.region = region;
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_REGION, String.valueOf(PushConfig.region));
            }
        }, false, true);
    }

    /**
     * No change check; each call queues a write of the current regionCode.
     */
    public final boolean setRegionCode(int code) {
        PushConfig.regionCode = code;
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_REGION_CODE, String.valueOf(PushConfig.regionCode));
            }
        }, false, true);
    }

    /**
     * Writes only the flag B row; load later reads it back into the registry's connected flag and
     * may register polling.
     */
    public final boolean setDebugFlag(boolean enabled) {
        return TaskRunner.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                SettingsStore.getInstance();
                SettingsStore.putString(database, TYPE_FLAG_B, String.valueOf(enabled));
            }
        }, false, true);
    }

    /**
     * An unchanged status code returns false with no task queued.
     */
    public final boolean setStatusCode(int value) {
        if (PushConfig.statusCode != value) {
            PushConfig.statusCode = value;
            return TaskRunner.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    SettingsStore.getInstance();
                    SettingsStore.putString(database, TYPE_STATUS_CODE, String.valueOf(PushConfig.statusCode));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * An unchanged interval returns false; otherwise the new value is written as decimal text.
     */
    private boolean setPollInterval(long interval) {
        if (PushConfig.pollInterval != interval) {
            PushConfig.pollInterval = interval;
            return TaskRunner.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    SettingsStore.getInstance();
                    SettingsStore.putString(database, TYPE_POLL_INTERVAL, String.valueOf(PushConfig.pollInterval));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * A changed heartbeat is persisted by a SequenceUpdate task rather than a direct write.
     */
    private boolean setHeartbeat(long heartbeat) {
        if (heartbeat != PushConfig.heartbeat) {
            PushConfig.heartbeat = heartbeat;
            return TaskRunner.getInstance().submit(new SequenceUpdate(this), false, true);
        }
        return false;
    }

    /**
     * An unchanged sequence returns false; otherwise the new value is queued for writing as
     * decimal text.
     */
    public final boolean setNextSequence(long sequence) {
        if (PushConfig.nextSequence != sequence) {
            PushConfig.nextSequence = sequence;
            return TaskRunner.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    SettingsStore.getInstance();
                    putString(database, TYPE_NEXT_SEQUENCE, String.valueOf(PushConfig.nextSequence));
                }
            }, false, true);
        }
        return false;
    }

    // ==================== 工具方法 ====================

    public static byte[] encodeString(String data) {
        // Runs the text's platform-default bytes through SecurityHelper.encodeData; a null
        // argument throws NullPointerException at getBytes.
        return SecurityHelper.encodeData(data.getBytes());
    }

    private static byte[] hashString(String data) {
        // Same transformation as encodeString.
        return SecurityHelper.encodeData(data.getBytes());
    }

    /**
     * Builds a 15-character string of decimal digits, such as 507381946220137; a digit of 0 is
     * kept in any position, since digits are appended as characters.
     */
    private static String generateRandomDigits() {
        StringBuilder sb = new StringBuilder();
        long seed = new Random().nextLong();
        Random rng = new Random(Math.abs(seed));
        int i = 0;
        while (i < 15) {
            sb.append(rng.nextInt(10));
            i++;
        }
        return sb.toString();
    }

    /**
     * deviceId is built from a decoded prefix, a middle part, a decoded separator and the current
     * epoch milliseconds. An appSeed longer than 8 characters is the middle part; otherwise API 26
     * and up use a key derived from random digits, packageSalt and a random UUID, and older
     * versions use DeviceUtil.getDeviceId.
     */
    public static void resetDeviceId() {
        String packageSalt = PushConfig.appSeed;
        String errorLabel = StringDecoder._se_v1("").intern();
        String suffix;
        if (TextUtils.isEmpty(packageSalt) || packageSalt.length() <= 8) {
            String prefix = StringDecoder._se_v1("").intern();
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    String seed = generateRandomDigits();
                    suffix = prefix + PrefsHelper.deriveKey(seed + PushConfig.packageSalt + UUID.randomUUID());
                } catch (Throwable t) {
                    DebugLog.log(LOG_PREFIX + errorLabel + t.toString());
                    suffix = prefix + generateRandomDigits();
                }
            } else {
                suffix = prefix + DeviceUtil.getDeviceId();
            }
        } else {
            suffix = packageSalt;
        }
        String prefix2 = StringDecoder._se_v1("").intern();
        String suffix2 = StringDecoder._se_v1("").intern();
        PushConfig.deviceId = prefix2 + suffix + suffix2 + System.currentTimeMillis();
        // An id of 64 characters or more is cut to its first 62; a 70-character id becomes 62
        // characters, while a 63-character id is kept whole.
        if (PushConfig.deviceId.length() >= 64) {
            try {
                PushConfig.deviceId = PushConfig.deviceId.substring(0, 62);
            } catch (Throwable t) {
                DebugLog.log(LOG_PREFIX + errorLabel + t.toString());
            }
        }
    }

    /**
     * Drops the device id and builds a new one, passes it to a FlushTask, clears the credentials,
     * and restarts the failure count and the network-check clock.
     */
    private static void resetSession() {
        String accessKey = PushConfig.clientId;
        DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.clientId);
        PushConfig.deviceId = null;
        resetDeviceId();
        SettingsStore instance = getInstance();
        String newSalt = PushConfig.deviceId;
        TaskRunner.getInstance().submit(new FlushTask(instance, newSalt), false, true);
        getInstance().clearCredentials();
        PushConfig.failCount = 0;
        NetworkCheckTask.getInstance().elapsedRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * Rewrites the config file, then writes the other file copy only when the cached file is
     * missing or holds 5 characters or fewer.
     */
    public static void refreshFileStore() {
        FileStore.writeConfigFile();
        String cached = FileStore.readCachedFile();
        if (cached == null || cached.length() <= 5) {
            FileStore.writeFileLocked();
        }
    }

    /**
     * Same steps as refreshFileStore.
     */
    private static void verifyState() {
        FileStore.writeConfigFile();
        String cached = FileStore.readCachedFile();
        if (cached == null || cached.length() <= 5) {
            FileStore.writeFileLocked();
        }
    }

    /**
     * Reads the key rows one at a time instead of scanning the table, and sets needsSync so that
     * the next load writes back what was found.
     */
    private void restoreState(SQLiteDatabase db) {
        this.needsSync = true;
        loadSecretKey(db);
        byte[] cidData = readBytes(db, TYPE_CLIENT_ID);
        String empty = StringDecoder._se_v1("").intern();
        if (cidData != null) {
            try {
                String cid = new String(cidData);
                // Text that doesn't parse leaves sessionId at its previous value; the failure is
                // ignored.
                PushConfig.sessionId = cid.equals(empty) ? 0L : Long.parseLong(cid);
            } catch (Exception ignored) {
            }
            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.sessionId);
        }
        byte[] keyData = readBytes(db, TYPE_APP_KEY);
        if (keyData != null) {
            String key = new String(keyData);
            String resolved = key.equals(empty) ? null : key;
            PushConfig.cachedClientKey = resolved;
            PushConfig.clientId = resolved;
            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + resolved);
        }
        String token = readString(db, TYPE_DEVICE_TOKEN);
        // An empty or missing token leaves deviceId as it was; the marker turns it into null.
        if (!TextUtils.isEmpty(token)) {
            PushConfig.deviceId = token.equals(empty) ? null : token;
        }
        String deviceId = PushConfig.deviceId;
        String channel = readString(db, TYPE_CHANNEL_ID);
        if (!TextUtils.isEmpty(channel)) {
            PushConfig.channel = channel.equals(empty) ? null : channel;
        }
        String url = readString(db, TYPE_URL);
        if (!TextUtils.isEmpty(url)) {
            PushConfig.url = url.equals(empty) ? null : url;
        }
        String gateway = readString(db, TYPE_GATEWAY);
        if (!TextUtils.isEmpty(gateway)) {
            PushConfig.gateway = gateway.equals(empty) ? null : gateway;
        }
        String tag = readString(db, TYPE_SECRET_KEY);
        if (!TextUtils.isEmpty(tag)) {
            PushConfig.tag = tag.equals(empty) ? null : tag;
        }
    }

    private static void loadClientId(SQLiteDatabase db) {
        // Same step as the client-id read in restoreState; text that doesn't parse as a long
        // leaves sessionId unchanged.
        byte[] data = readBytes(db, TYPE_CLIENT_ID);
        if (data != null) {
            try {
                String idText = new String(data);
                PushConfig.sessionId = idText.equals("") ? 0 : Long.parseLong(idText);
            } catch (Exception ignored) {
            }
            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.sessionId);
        }
    }

    private static void loadAppKey(SQLiteDatabase db) {
        // Sets cachedClientKey and clientId together from the decrypted row, with the marker
        // giving null.
        byte[] data = readBytes(db, TYPE_APP_KEY);
        if (data != null) {
            String key = new String(data);
            String resolved = key.equals(StringDecoder._se_v1("").intern()) ? null : key;
            PushConfig.cachedClientKey = resolved;
            PushConfig.clientId = resolved;
            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + resolved);
        }
    }

    private static void loadDeviceToken(SQLiteDatabase db) {
        // An empty or missing token leaves deviceId as it was; the marker turns it into null.
        String token = readString(db, TYPE_DEVICE_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            PushConfig.deviceId = token.equals(StringDecoder._se_v1("").intern()) ? null : token;
        }
        String deviceId = PushConfig.deviceId;
    }

    private static void loadChannel(SQLiteDatabase db) {
        // An empty or missing row keeps the current channel; the marker clears it to null.
        String channel = readString(db, TYPE_CHANNEL_ID);
        if (!TextUtils.isEmpty(channel)) {
            PushConfig.channel = channel.equals(StringDecoder._se_v1("").intern()) ? null : channel;
        }
    }

    private static void loadAlias(SQLiteDatabase db) {
        // Reads the TYPE_URL row into PushConfig.url; an empty or missing row keeps the current
        // value.
        String url = readString(db, TYPE_URL);
        if (!TextUtils.isEmpty(url)) {
            PushConfig.url = url.equals(StringDecoder._se_v1("").intern()) ? null : url;
        }
    }

    private static void loadSecondary(SQLiteDatabase db) {
        // Reads the TYPE_GATEWAY row into PushConfig.gateway; an empty or missing row keeps the
        // current value.
        String gateway = readString(db, TYPE_GATEWAY);
        if (!TextUtils.isEmpty(gateway)) {
            PushConfig.gateway = gateway.equals(StringDecoder._se_v1("").intern()) ? null : gateway;
        }
    }

    private static void loadTag(SQLiteDatabase db) {
        // Reads the TYPE_SECRET_KEY row into PushConfig.tag; an empty or missing row keeps the
        // current value.
        String tag = readString(db, TYPE_SECRET_KEY);
        if (!TextUtils.isEmpty(tag)) {
            PushConfig.tag = tag.equals(StringDecoder._se_v1("").intern()) ? null : tag;
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable is thrown as is, without wrapping,
     * and the caller needs no throws clause; the declared return type only lets callers write
     * throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // ==================== 常量定义 ====================

    private static final int TYPE_CLIENT_ID = 1;
    /**
     * Type codes stored in the key column; each names one setting, and the list in load decides
     * whether its value is read as a blob or as a string.
     */
    private static final int TYPE_CHANNEL_ID = 2;
    private static final int TYPE_DEVICE_TOKEN = 3;
    private static final int TYPE_ENABLED = 4;
    private static final int TYPE_COUNTER = 6;
    private static final int TYPE_HEARTBEAT = 8;
    private static final int TYPE_NEXT_SEQUENCE = 11;
    private static final int TYPE_RETRY_TIME = 12;
    private static final int TYPE_SESSION_KEY = 13;
    private static final int TYPE_GENERATED_KEY = 14;
    private static final int TYPE_PUSH_ENABLED = 15;
    private static final int TYPE_VERSION = 16;
    private static final int TYPE_REGION = 17;
    private static final int TYPE_REGION_CODE = 18;
    private static final int TYPE_ADDRESS = 19;
    private static final int TYPE_APP_KEY = 20;
    private static final int TYPE_LAST_ACCESS = 21;
    private static final int TYPE_PUSH_URL_A = 22;
    private static final int TYPE_PUSH_URL_B = 23;
    /**
     * save and load store the secret key in this row, encrypted with a key derived from the
     * package name rather than with secretKey.
     */
    private static final int TYPE_SALT = 25;
    private static final int TYPE_POLL_INTERVAL = 32;
    private static final int TYPE_FLAG_B = 40;
    private static final int TYPE_ALIAS_PRIMARY = 30;
    private static final int TYPE_ALIAS_BACKUP = 31;
    private static final int TYPE_URL = 46;
    private static final int TYPE_STATUS_CODE = 47;
    private static final int TYPE_GATEWAY = 48;
    private static final int TYPE_DEVICE_TAG = 49;
    private static final int TYPE_TAG_ALIAS = 50;
    /**
     * Row read into and written from PushConfig.tag.
     */
    private static final int TYPE_SECRET_KEY = 51;
    private static final int TYPE_TOPIC = 52;
    private static final int TYPE_COUNT_DATE = 53;
    private static final int TYPE_DAILY_COUNT = 54;
    private static final int TYPE_AW_VALUE = 55;
}
