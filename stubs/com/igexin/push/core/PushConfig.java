// Stand-in for the Getui (igexin) SDK's runtime config holder (the SDK is not served): the shared state of the push core.
package com.igexin.push.core;

import android.content.Context;

import com.igexin.base.util.PrefsHelper;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PushConfig {
    public static final String FEEDBACK_ACTION = "";
    public static final String FEEDBACK_FLAG = "";

    public static Context context;
    public static Context appContext;

    public static String appId;
    public static String appKey;
    public static String appSeed;
    public static String appVersion;
    public static String sdkVersion;
    public static String packageName;
    public static String moduleName;
    public static String mode;
    public static String brand;
    public static String manufacturer = android.os.Build.MANUFACTURER == null ? "" : android.os.Build.MANUFACTURER;
    public static String channel;
    public static String clientId;
    public static long sessionId;
    public static String cachedClientKey;
    public static String deviceId;
    public static String deviceTag;
    public static String deviceTagA;
    public static String deviceTagB;
    public static String aliasPrimary;
    public static String aliasBackup;
    public static String pushUrlA;
    public static String pushUrlB;
    public static String primaryUrl;
    public static String secondaryUrl;
    public static String url;
    public static String urlVersion;
    public static String gateway;
    public static String address;
    public static String region;
    public static int regionCode;
    public static int statusCode;
    public static String tag;
    public static String tagPrefix;
    public static String prefixSuffix;
    public static String topic;
    public static String sessionKey;
    public static String sessionToken;
    public static long sequence;
    public static long nextSequence;
    public static long version;
    public static long counter;
    public static long heartbeat;
    public static long pollInterval;
    public static long retryTime;
    public static long lastAccess;
    public static long delayUntil;

    public static String secretKey;
    public static String encryptKey;
    public static String backupKeySeed;
    public static String keySeed;
    public static String codecKey;
    public static String packageSalt;
    /** Masks the client id where it is kept beside the database: as long as a client id, derived per app at start. */
    public static byte[] xorKey = new byte[0];
    public static String prefsKey;

    public static String storageDir;
    public static String cacheFilePath;
    public static String dataFilePath;
    public static String infoFilePath;
    public static String dataContent;
    public static String infoPrefix;
    public static long infoId;
    public static String extendedInfo;
    public static String pushExtra;
    public static String logTag;
    public static String keywords;
    public static String packageList;
    public static String packageRules;

    public static boolean autoStartEnabled;
    public static boolean enabled = true;
    /** Push is on (the app may turn it off). */
    public static boolean pushOn = true;
    public static boolean turnedOff;
    public static boolean disabled;
    public static boolean debugFlag;
    /** Logged in: the server accepted this client's session. */
    public static boolean running;
    /** The push service started the core. */
    public static boolean serviceStarted;
    public static boolean sessionReady;
    public static boolean networkAvailable;
    public static boolean networkConnected;
    public static boolean reconnectPending;
    public static boolean useHeartbeat = true;
    public static boolean pendingFlag;
    public static boolean initFlagA;
    public static boolean initFlagB;
    public static boolean initFlagC;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static boolean remoteLogEnabled;
    public static long remoteLogExpireTime;

    public static int screenState;
    public static int wifiState;
    public static int failCount;
    public static int feedbackCount;
    public static int dailyCount;
    public static int awValue;
    public static String countDate;
    public static long currentHash;
    public static long savedHash;
    public static int largePacketSize = 1024;

    public static long lastTimestamp;
    public static long lastAuthTime;
    public static long lastActionMillis;
    public static long lastConfigMillis;
    public static long lastRecordTime;
    public static long lastStatsMillis;
    public static long lastSyncTime;
    public static long nextCheckMillis;
    public static long backoffMillis;
    public static long reconnectDelay;

    public static final Map<String, PushTaskBean> taskMap = new ConcurrentHashMap<>();
    public static final Map<String, Object> pendingTasks = new ConcurrentHashMap<>();
    public static final Map<String, Integer> notificationIdMap = new ConcurrentHashMap<>();
    public static final Map<String, Long> feedbackMap = new HashMap<>();

    private PushConfig() {
    }

    /** Keeps the session id and derives the client id (MD5 text of the session id) from it. */
    public static void applyClientId(long id) {
        sessionId = id;
        clientId = id == 0L ? null : PrefsHelper.deriveKey(String.valueOf(id));
    }
}
