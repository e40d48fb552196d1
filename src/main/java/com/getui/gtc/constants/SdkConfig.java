/*
 * Holds the process-wide configuration and device id as static state. init reads optional manifest
 * meta-data overrides for three server-address lists, two config addresses and the app id, and
 * hands the server lists to ServerManager. It then resolves deviceId from stored preferences, an
 * encrypted id file, several caches, or a fresh hash-based value. When no confirmed id was stored,
 * the chosen id goes to ConfigRequester. Its asynchronous result replaces deviceId, notifies
 * registered callbacks when the id changed, and persists the id to preferences and the file.
 * Callbacks added before init runs receive whatever deviceId holds at that moment.
 */
package com.getui.gtc.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ConfigRequester;
import com.getui.gtc.data.DataManager;
import com.getui.gtc.data.GtcPreferences;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.CacheFileReader;
import com.getui.gtc.storage.DbCacheReader;
import com.getui.gtc.crypto.CryptoUtils;
import com.getui.gtc.logging.GtcLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SdkConfig {
  /**
   * Evaluated when the class loads, so GtcProvider.context() must already return a context the
   * first time SdkConfig is touched.
   */
  public static String packageName =
      GtcProvider.context().getPackageName(); // 数据来源 AndroidManifest
  /**
   * Each server field stays null unless init finds a non-empty meta-data value; a null here makes
   * init fall back to the built-in list for that channel.
   */
  public static String serverIpA; // 数据来源 AndroidManifest
  public static String serverIpC; // 数据来源 AndroidManifest
  public static String serverIpB; // 数据来源 AndroidManifest
  /**
   * This default stays in place when the meta-data entry is absent or empty; init replaces it
   * otherwise.
   */
  public static String configA =
      StringDecoder._se_v1("").intern(); // 数据来源 AndroidManifest
  public static String configB =
      StringDecoder._se_v1("").intern(); // 数据来源 AndroidManifest
  /**
   * volatile because the ConfigRequester callback writes it on whatever thread delivers the
   * result, while other threads read it.
   */
  public static volatile String deviceId;
  /**
   * Listeners waiting for the remote id; the fetchRemoteId callback notifies them and then empties
   * the list. Access to the list is not synchronized.
   */
  private static final List<GtcIdCallback> callbacks = new ArrayList<>();
  /**
   * cachedId holds the id recovered from the database, shared preferences or cache file;
   * generatedId holds the pseudo id loaded from preferences or freshly created.
   */
  public static String cachedId;
  public static String generatedId;
  public static String appId;
  public static String sdkVersion;
  public static String rsaPublicKey = ConfigConstants.decodedFirst;
  public static String rsaPrivateKey = ConfigConstants.decodedSecond;

  /**
   * Reads overrides, registers the server lists, then resolves deviceId in a fixed priority order.
   * The meta-data reading sits inside one catch, so a missing package or bad meta-data only logs
   * the error and leaves the defaults in place.
   */
  public static void init() {
    String key_srv_c = StringDecoder._se_v1("").intern();
    String key_srv_b = StringDecoder._se_v1("").intern();
    String key_srv_a = StringDecoder._se_v1("").intern();
    // Separator used to split each configured server string into a list.
    String key_srv_split = StringDecoder._se_v1("").intern();
    try {
      Context context = GtcProvider.context();
      ApplicationInfo appInfo =
          context
              .getPackageManager()
              .getApplicationInfo(
                  context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares no meta-data entries; in that case every
      // default is kept.
      if (appInfo.metaData != null) {
        //设置A通道服务器ip
        String key_a = StringDecoder._se_v1("").intern();
        String value_a = appInfo.metaData.getString(key_a);
        // Empty or missing values do not overwrite, so a blank manifest entry cannot erase a
        // default.
        if (!TextUtils.isEmpty(value_a)) {
          serverIpA = value_a;
        }
        //设置C通道服务器ip
        String key_c = StringDecoder._se_v1("").intern();
        String value_c = appInfo.metaData.getString(key_c);
        if (!TextUtils.isEmpty(value_c)) {
          serverIpC = value_c;
        }
        //设置B通道服务器ip
        String key_b = StringDecoder._se_v1("").intern();
        String value_b = appInfo.metaData.getString(key_b);
        if (!TextUtils.isEmpty(value_b)) {
          serverIpB = value_b;
        }

        //设置A通道下发地址
        String key_config_a = StringDecoder._se_v1("").intern();
        String value_config_a = appInfo.metaData.getString(key_config_a);
        if (!TextUtils.isEmpty(value_config_a)) {
          configA = value_config_a;
        }

        //设置B通道下发地址
        String key_config_b = StringDecoder._se_v1("").intern();
        String value_config_b = appInfo.metaData.getString(key_config_b);
        if (!TextUtils.isEmpty(value_config_b)) {
          configB = value_config_b;
        }

        // the first non-empty of these meta-data keys gives the app id
        String key_pkg_name = StringDecoder._se_v1("").intern();
        String pkg_name = appInfo.metaData.getString(key_pkg_name);
        if (TextUtils.isEmpty(pkg_name)) {
          String key_pkg_val = StringDecoder._se_v1("").intern();
          pkg_name = appInfo.metaData.getString(key_pkg_val);
          if (TextUtils.isEmpty(pkg_name)) {
            String key_pkg_val1 = StringDecoder._se_v1("").intern();
            pkg_name = appInfo.metaData.getString(key_pkg_val1);
            if (TextUtils.isEmpty(pkg_name)) {
              String key_pkg_val2 = StringDecoder._se_v1("").intern();
              pkg_name = appInfo.metaData.getString(key_pkg_val2);
              if (TextUtils.isEmpty(pkg_name)) {
                String key_pkg_val3 = StringDecoder._se_v1("").intern();
                pkg_name = appInfo.metaData.getString(key_pkg_val3);
                if (TextUtils.isEmpty(pkg_name)) {
                  String key_pkg_val4 = StringDecoder._se_v1("").intern();
                  pkg_name = appInfo.metaData.getString(key_pkg_val4);
                  if (TextUtils.isEmpty(pkg_name)) {
                    String key_pkg_val5 = StringDecoder._se_v1("").intern();
                    pkg_name = appInfo.metaData.getString(key_pkg_val5);
                    if (TextUtils.isEmpty(pkg_name)) {
                      String key_pkg_val6 = StringDecoder._se_v1("").intern();
                      pkg_name = appInfo.metaData.getString(key_pkg_val6);
                      if (TextUtils.isEmpty(pkg_name)) {
                        String key_pkg_val7 = StringDecoder._se_v1("").intern();
                        pkg_name = appInfo.metaData.getString(key_pkg_val7);
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // appId keeps its earlier value if every key yields an empty value.
        if (!TextUtils.isEmpty(pkg_name)) {
          appId = pkg_name;
        }
      }
    } catch (Throwable t) {
      GtcLogger.error(t);
    }
    Map<String, List<String>> serverMap = new HashMap<>();
    // each list falls back to the built-in one when none is configured
    List<String> serverListA;
    // When serverIpA is still null, split throws NullPointerException, and the catch substitutes
    // the built-in string split on the same separator.
    try {
      serverListA = Arrays.asList(serverIpA.split(key_srv_split));
    } catch (Throwable t) {
      serverListA = Arrays.asList(StringDecoder._se_v1("").intern().split(key_srv_split));
    }
    serverMap.put(key_srv_a, serverListA);
    List<String> serverListB;
    try {
      serverListB = Arrays.asList(serverIpB.split(key_srv_split));
    } catch (Throwable t) {
      serverListB = Arrays.asList(StringDecoder._se_v1("").intern().split(key_srv_split));
    }
    serverMap.put(key_srv_b, serverListB);
    List<String> serverListC;
    try {
      serverListC = Arrays.asList(serverIpC.split(key_srv_split));
    } catch (Throwable t) {
      serverListC = Arrays.asList(StringDecoder._se_v1("").intern().split(key_srv_split));
    }
    serverMap.put(key_srv_c, serverListC);
    // Built-in lists are registered before updateConfigServerMap runs, so that update already sees
    // them.
    ServerManager.addBuildInServerMap(serverMap);
    ServerManager.updateConfigServerMap();
    // An id already in memory is kept. Otherwise the persisted id in preferences is tried first,
    // then the encrypted id file.
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = DataManager.Holder.getInstance().preferences.gtcId;
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = readIdFile();
      }
    }
    // Reaching here means no confirmed id exists. The fallbacks run in order: stored pseudo id,
    // database, shared preferences, cache file, and only then a newly generated id.
    if (TextUtils.isEmpty(deviceId)) {
      // query cached id
      if (TextUtils.isEmpty(generatedId)) {
        generatedId = DataManager.Holder.getInstance().preferences.pseudoGtcId;
      }
      String id;
      if (TextUtils.isEmpty(generatedId)) {
        if (TextUtils.isEmpty(cachedId)) {
          Context context = GtcProvider.context();
          cachedId = DbCacheReader.queryCacheValue(context);
          if (TextUtils.isEmpty(cachedId)) {
            String key = StringDecoder._se_v1("").intern();
            SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            String cacheKey = StringDecoder._se_v1("").intern();
            cachedId = preferences.getString(cacheKey, null);
          }
          if (TextUtils.isEmpty(cachedId)) {
            cachedId = CacheFileReader.readCache(context);
          }
        }
        if (TextUtils.isEmpty(cachedId)) {
          // New id layout: a fixed prefix, then the hash of a random UUID, the current time and
          // the package name joined by a separator, then a suffix derived from the hash's last
          // character.
          StringBuilder builder = new StringBuilder();
          builder.append(StringDecoder._se_v1("").intern());
          long systime = System.currentTimeMillis();
          Context context = GtcProvider.context();
          String appPackage = context.getPackageName();
          final String randomStr = UUID.randomUUID().toString();
          final String connectStr = StringDecoder._se_v1("").intern();
          final String generateSrc = randomStr + connectStr + systime + connectStr + appPackage;
          String md5Hex = CryptoUtils.hashHex(generateSrc);
          int len = md5Hex.length();
          builder.append(md5Hex);

          char last4Bit = md5Hex.charAt(len - 1);
          if (last4Bit < 16) {
            builder.append(StringDecoder._se_v1("").intern());
          }
          // toHexString takes the character's numeric code, so a final 'a' (97) appends "61" and a
          // final '7' (55) appends "37".
          builder.append(Integer.toHexString(last4Bit));
          generatedId = builder.toString();
          GtcPreferences r = DataManager.Holder.getInstance().preferences;
          // The in-memory preference field is updated only when save reports success, so memory
          // and storage stay in step.
          if (r.save(9, generatedId)) {
            r.pseudoGtcId = generatedId;
          }
          id = generatedId;
        } else {
          id = cachedId;
        }
      } else {
        id = generatedId;
      }
      deviceId = id;
      // Only an unconfirmed id goes to the remote request; a deviceId found in preferences or the
      // file skips the fetch entirely.
      fetchRemoteId(id);
    }
    String message = StringDecoder._se_v1("").intern() + deviceId;
    String tagName = StringDecoder._se_v1("").intern();
    Log.d(tagName, message);
  }

  /**
   * Add callback to callback list.
   *
   * @param callback GtcIdCallback reference.
   */
  public static void addCallback(GtcIdCallback callback) throws RemoteException {
    // The caller receives the current deviceId at once, which may be the unconfirmed local id. The
    // callback is then kept so it can be told again if the remote id differs. Null callbacks are
    // ignored.
    if (callback != null) {
      callback.onSuccess(deviceId);
      callbacks.add(callback);
    }
  }

  /**
   * Returns the live list, not a copy; callers that modify it change the shared listener set.
   */
  public static List getCallbacks() {
    return callbacks;
  }

  /**
   * Fetch remote id and replace the old.
   *
   * @param cached id
   */
  private static void fetchRemoteId(final String cached) {
    ConfigRequester.fetchConfigAsync(
        cached,
        new ConfigRequester.Callback() {
          @Override
          public void onResult(String remoteId) {
            // The remote value replaces deviceId even when it is equal; listeners are told only
            // when it differs from the id that was sent.
            deviceId = remoteId;
            if (!TextUtils.equals(cached, remoteId)) {
              try {
                Log.d(
                    StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + deviceId);
                List callbacks = getCallbacks();
                // A failure in one callback ends the loop, so callbacks later in the list are not
                // notified; the error is only logged.
                for (Object callbackObj : callbacks) {
                  GtcIdCallback callback = (GtcIdCallback) callbackObj;
                  callback.onSuccess(deviceId);
                }
              } catch (Throwable t) {
                GtcLogger.warn(t);
              }
            }
            // The list is cleared whether or not anything was notified, so each registered
            // listener gets at most one update from a fetch.
            getCallbacks().clear();
            GtcPreferences r = DataManager.Holder.getInstance().preferences;
            // Persisted under preference slot 4, the gtcId field that init reads first. On the
            // next start this skips both generation and the remote fetch.
            if (r.save(4, deviceId)) {
              r.gtcId = deviceId;
            }
            saveId(deviceId);
          }
        });
  }

  /**
   * Write id to file.
   *
   * @param id to save.
   */
  public static void saveId(String id) {
    ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
    FileOutputStream fos = null;
    try {
      if (writeLock.tryLock()) {
        File file = new File(getIdFilePath());
        // The file is created if absent. The write replaces earlier content, because
        // FileOutputStream opens without append.
        if (file.exists() || file.createNewFile()) {
          fos = new FileOutputStream(getIdFilePath());
          // The id is encoded with the given charset name and encrypted before writing; readIdFile
          // reverses both steps in the opposite order.
          fos.write(CryptoUtils.encryptPayload(id.getBytes(StringDecoder._se_v1("").intern())));
        }
      }
    } catch (Throwable t) {
      GtcLogger.fileError(t);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          GtcLogger.fileError(e);
        }
      }
      writeLock.unlock();
    }
  }

  /**
   * Read id from file.
   *
   * @return id
   */
  private static String readIdFile() {
    String id = null;
    // Returns null when the file does not exist or when reading, decrypting or decoding fails.
    if (new File(getIdFilePath()).exists()) {
      FileInputStream fis = null;
      ByteArrayOutputStream bos = null;
      try {
        fis = new FileInputStream(getIdFilePath());
        bos = new ByteArrayOutputStream();
        // Copies the file in 1024-byte chunks until read returns -1, so the whole payload is
        // decrypted in one call.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = fis.read(buffer)) != -1) {
          bos.write(buffer, 0, len);
        }
        byte[] bytes = bos.toByteArray();
        bytes = CryptoUtils.decryptPayload(bytes);
        id = new String(bytes, StringDecoder._se_v1("").intern());
      } catch (Exception e) {
        GtcLogger.fileError(e);
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (Exception e) {
            GtcLogger.fileError(e);
          }
        }
        if (bos != null) {
          try {
            bos.close();
          } catch (Exception e) {
            GtcLogger.fileError(e);
          }
        }
      }
    }
    return id;
  }

  /**
   * @return id file path string
   */
  private static String getIdFilePath() {
    String filePath = null;
    Context ctx = GtcProvider.context();
    // Without a context, the path stays null.
    if (ctx != null) {
      final String sdcardEp = StringDecoder._se_v1("").intern();
      File folder =
          new File(GtcProvider.getSdcardPath() + sdcardEp);
      // The folder under the external storage path is created on demand; the result of mkdirs is
      // not checked.
      if (!folder.exists()) {
        folder.mkdirs();
      }
      // The file name is the package name plus a fixed suffix, so each app gets its own id file
      // inside the shared folder.
      filePath =
          folder.getAbsolutePath()
              + File.separator
              + ctx.getPackageName()
              + StringDecoder._se_v1("").intern();
    }
    return filePath;
  }
}
