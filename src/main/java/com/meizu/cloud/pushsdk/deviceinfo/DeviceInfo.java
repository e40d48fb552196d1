/*
 * Gathers device and app facts into three maps keyed by encoded string constants: plain strings
 * (brand, model, release, display, language, device id, screen size), typed objects (package name,
 * version name and code, a receiver flag) and extra values (network type). The private
 * constructor, reached through Builder.build(), fills them at once. Build info comes first and
 * needs no Context, while the Context-based entries are added only when the builder holds a
 * non-null Context. Callers then read the maps through the getters, and a later put with the same
 * key overwrites the earlier value.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.core.util.DeviceUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private static final String TAG = "";
    /**
     * Holds only non-empty string values: putString filters out the rest, while putSize writes
     * here directly.
     */
    private final HashMap<String, String> stringParams = new HashMap();
    private final HashMap<String, Object> objectParams = new HashMap();
    private final HashMap<String, Object> extraParams = new HashMap();

    /**
     * With a null Context the object still carries the Build fields and language, but no device
     * id, screen size, network type or app info.
     */
    private DeviceInfo(Builder builder){
        this.putBuildInfo();
        if(Builder.getContext(builder) != null){
            this.putDeviceId(Builder.getContext(builder));
            this.putScreenSize(Builder.getContext(builder));
            this.putNetWorkType(Builder.getContext(builder));
            this.putAppInfo(Builder.getContext(builder));
        }
        DebugLogger.i(TAG,
                StringDecoder._se_v1("").intern());
    }

    /**
     * The value is width, then a decoded separator, then height, joined as a string, so 1080 and
     * 2340 give "1080", separator, "2340". It bypasses putString, so the entry is written even for
     * zero or negative sizes.
     */
    private void putSize(String key, int width, int height) {
        String size = width + StringDecoder._se_v1("").intern() + height;
        this.stringParams.put(key, size);
    }

    private void putObject(String key, Object value) {
        // A null value or empty key is dropped, and so is an empty String, while other types such
        // as an Integer 0 are kept.
        if(!TextUtils.isEmpty(key) && value != null) {
            if(value instanceof String && ((String)value).isEmpty()) {
                return;
            }

            this.objectParams.put(key, value);
        }
    }

    private void putString(String key, String value) {
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.stringParams.put(key, value);
        }
    }

    private void putDeviceId(Context context){
        String value = DeviceUtils.getDeviceId(context);
        this.putString(StringDecoder._se_v1("").intern(),value);
    }

    public Map<String,String> getStringParams(){
        // Returns the live map, not a copy, so changes made by the caller show up in this object.
        return this.stringParams;
    }

    public void putScreenSize(Context context) {
        Point resolve = DeviceUtils.getScreenSize(context);
        // A null size is only logged as an error, and no entry is written.
        if(resolve == null) {
            DebugLogger.e(TAG,
                    StringDecoder._se_v1("").intern());
        } else {
            int x = resolve.x;
            int y = resolve.y;
            this.putSize(StringDecoder._se_v1("").intern(), x, y);
        }
    }

    public Map<String, Object> getObjectParams() {
        return this.objectParams;
    }

    public Map<String, Object> getExtraParams() {
        return this.extraParams;
    }

    /**
     * 增加额外信息
     */
    private void putExtra(String key, Object value) {
        // Same filter as putObject, but it writes into extraParams, which collectDeviceInfo sends
        // under a key of its own.
        if(!TextUtils.isEmpty(key) && value != null) {
            if(value instanceof String && ((String)value).isEmpty()) {
                return;
            }

            this.extraParams.put(key, value);
        }
    }

    private void putNetWorkType(Context context){
        String netWorkType = MzSystemUtils.getNetWorkType(context);
        putExtra(StringDecoder._se_v1("").intern(),netWorkType);
    }

    /**
     * Reads only static Build fields and the language, so it runs even without a Context;
     * putString skips any of them that is null or empty.
     */
    private void putBuildInfo(){
        String brand = android.os.Build.BRAND;
        putString(StringDecoder._se_v1("").intern(),brand);
        String model = Build.MODEL;
        putString(StringDecoder._se_v1("").intern(),model);
        String release = android.os.Build.VERSION.RELEASE;
        putString(StringDecoder._se_v1("").intern(),release);
        String display = android.os.Build.DISPLAY;
        putString(StringDecoder._se_v1("").intern(),display);
        String language = MzSystemUtils.getCurrentLanguage();
        putString(StringDecoder._se_v1("").intern(),language);
    }



    private void putAppInfo(Context context){
        String packageName = context.getPackageName();
        putObject(StringDecoder._se_v1("").intern(),packageName);

        String versionName = MzSystemUtils.getAppVersionName(context);
        putObject(StringDecoder._se_v1("").intern(),versionName);

        // A null version code is skipped by putObject rather than stored.
        Integer versionCode = MzSystemUtils.getAppVersionCode(context);
        putObject(StringDecoder._se_v1("").intern(),versionCode);

        String packageName1 = context.getPackageName();
        // Stored as 1 when findReceiver returns a non-empty string for this package and a decoded
        // receiver name, else 0, so this key is present whenever a Context is set.
        Integer hasReceiver = !TextUtils.isEmpty(MzSystemUtils.findReceiver(context,
                StringDecoder._se_v1("").intern(), packageName1))?1:0;
        putObject(StringDecoder._se_v1("").intern(),hasReceiver);
    }


    public static class Builder {

        private Context context = null;

        /**
         * Static accessor the DeviceInfo constructor uses to read the builder's Context.
         */
        public static Context getContext(DeviceInfo.Builder builder) {
            return builder.context;
        }



        public DeviceInfo.Builder setContext(
                Context context) {
            this.context = context;
            return this;
        }

        /**
         * All collection happens inside this call, on the calling thread.
         */
        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
