/*
 * Builds one separator-joined text record of device and app details and sends it to a remote
 * statistics endpoint no more than about once a day. uploadBiInfo works on a new thread: it asks
 * isUploadDue, stores the current time in PropertyFileCache, wraps an encoded copy of
 * getDeviceInfo's record in a JSON object, posts it through HttpHelper and reports the outcome to
 * an optional callback. The stored timestamp is the state shared between runs, and it is what
 * gates the next upload.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.bytes.ByteUtils;
import com.igexin.base.common.log.Logger;
import com.igexin.base.util.PrefsHelper;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.cache.PropertyFileCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceStats {
    private static final String tag = "";
    private static final int timeout = 10000;

    /**
     * Fields are written in a fixed order: a formatted timestamp, the channel meta-data value, a
     * constant, whether a library file exists, the device id, model, API level, release, context
     * info, system info, the package name, and finally SecurityHelper.errorMsg when it is
     * non-null. Anything that splits the record on the separator depends on this order.
     */
    public static String getDeviceInfo(Context context) {
        String packageName = context.getPackageName();

        // The channel stays null when the lookup fails or the key is absent, and
        // StringBuilder.append(null) then writes the text "null" into the record.
        String channel = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                channel = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
        }

        // Build.VERSION.SDK gives the API level as a string.
        String sdkVersion = Build.VERSION.SDK;
        String osVersion = Build.VERSION.RELEASE;
        // Only whether this file is present in the app's native library directory is recorded, not
        // its contents.
        String soPath = context.getApplicationInfo().nativeLibraryDir + File.separator + StringDecoder._se_v1("").intern();
        File soFile = new File(soPath);

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date()));
        String separator = StringDecoder._se_v1("").intern();
        sb.append(separator);
        sb.append(channel);
        sb.append(separator);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(separator);
        sb.append(soFile.exists());
        sb.append(separator);
        // A null device id becomes an empty field instead of the text "null".
        sb.append(DeviceUtil.getDeviceId() == null ? "" : DeviceUtil.getDeviceId());
        sb.append(separator);
        sb.append(Build.MODEL);
        sb.append(separator);
        sb.append(sdkVersion);
        sb.append(separator);
        sb.append(osVersion);
        sb.append(separator);
        sb.append(DeviceUtil.getContextInfo(context));
        sb.append(separator);
        sb.append(DeviceUtil.getSystemInfo());
        sb.append(separator);
        sb.append(packageName);

        // When this branch runs, the record gains one extra trailing field.
        if (SecurityHelper.errorMsg != null) {
            sb.append(separator);
            sb.append(SecurityHelper.errorMsg);
        }

        Logger.log(StringDecoder._se_v1("").intern() + sb.toString());
        return sb.toString();
    }

    /**
     * The callback gets false when the upload is not due or anything throws. It gets true once the
     * post returns without throwing, whatever the response holds. It is always called on the
     * worker thread, never on the caller's thread.
     */
    public static void uploadBiInfo(UploadCallback callback, Context context) {
        new Thread(new Runnable() {
            public final void run() {
                boolean uploaded = false;
                try {
                    if (isUploadDue()) {
                        // The time is saved before the request is made, so a post that fails still
                        // suppresses another attempt for the next day.
                        PropertyFileCache.getInstance().putValue(StringDecoder._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));

                        JSONObject payload = new JSONObject();
                        payload.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        payload.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        payload.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

                        String info = getDeviceInfo(context);
                        // String.getBytes() uses the platform default charset.
                        byte[] encoded = ByteUtils.encodeBytes(info.getBytes());
                        payload.put(StringDecoder._se_v1("").intern(), new String(encoded, StringDecoder._se_v1("").intern()));

                        // The JSON text is encoded by PrefsHelper.encode and posted to the URL
                        // taken from SDKUrlConfig.
                        byte[] response = HttpHelper.postBytes(SDKUrlConfig.getBiUploadServiceUrl(), PrefsHelper.encode(payload.toString().getBytes()));
                        if (response != null) {
                            new String(response);
                        }
                        uploaded = true;
                    }
                } catch (Throwable e) {
                    Logger.log(StringDecoder._se_v1("").intern() + e.toString());
                }

                if (callback != null) {
                    callback.onResult(uploaded);
                }
            }
        }).start();
    }

    // Due when more than a day has passed since the last recorded upload
    public static boolean isUploadDue() {
        try {
            long lastUpload = PropertyFileCache.getInstance().getLong(StringDecoder._se_v1("").intern());
            // If the stored value is 0, elapsed equals the current epoch time, so the upload is
            // due. The test is strict: an elapsed time of exactly 86400000 ms (24 h) is not yet
            // due, and a stored time in the future gives a negative value.
            long elapsed = System.currentTimeMillis() - lastUpload;
            return elapsed > 86400000L;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Private delegate that returns getDeviceInfo's record unchanged.
     */
    private static String buildInfoString(Context context) {
        return getDeviceInfo(context);
    }

    private static boolean shouldUpload() {
        return isUploadDue();
    }

    /**
     * Receives the outcome of one uploadBiInfo run.
     */
    public interface UploadCallback {
        void onResult(boolean success);
    }
}
