/*
 * Gathers client identity and environment values when constructed; the private buildPayload then
 * turns one instance into a JSON string. The constructor copies app, channel, module, version and
 * mode values from PushConfig and stamps the current time. buildPayload adds live device,
 * component, process, notification and stored-id data at call time, nests everything in a client
 * object and wraps that with two top-level entries. PushConfig values copied into fields are fixed
 * at construction, while those buildPayload reads directly reflect PushConfig at call time.
 */
package com.igexin.push.core.action2;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.PrefsHelper;
import com.igexin.push.core.ProcessUtils;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.util.DeviceUtil;
import com.igexin.push.util.PushEnvironmentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {

    public String prefix;
    public String sessionId;
    public String appId;
    public String appKey;
    public String packageName;
    public String channel;
    public String token;
    public String osVersion;
    public String extra;
    public String moduleName;
    public long timestamp;
    public String sdkVersion;
    public String appVersion;
    /**
     * Never set by the constructor, so unless assigned it stays null and buildPayload sends an
     * empty string for it.
     */
    public String deviceId;
    public String mode;

    public ClientInfo() {
        // The prefix starts from a decoded base and gains a separator plus PushConfig.prefixSuffix
        // only when that suffix is non-null.
        StringBuilder tmpPrefix = new StringBuilder(StringDecoder.decode("").intern());
        if (PushConfig.prefixSuffix != null) {
            tmpPrefix.append(StringDecoder.decode("").intern()).append(PushConfig.prefixSuffix);
        }
        this.prefix = tmpPrefix.toString();
        this.sessionId = StringDecoder.decode("").intern();
        this.appId = PushConfig.appId;
        this.appKey = PushConfig.appKey;
        this.packageName = PushConfig.packageName;
        this.channel = PushConfig.channel;
        this.token = StringDecoder.decode("").intern();
        // A decoded label joined with the platform release string from Build.VERSION.RELEASE.
        this.osVersion = StringDecoder.decode("").intern() + Build.VERSION.RELEASE;
        this.extra = StringDecoder.decode("").intern();
        this.moduleName = PushConfig.moduleName;
        // Wall-clock milliseconds at construction; buildPayload sends this as a decimal string, so
        // it marks when the instance was made, not when the payload was built.
        this.timestamp = System.currentTimeMillis();
        this.sdkVersion = PushConfig.sdkVersion;
        this.appVersion = PushConfig.appVersion;
        this.mode = PushConfig.mode;
    }

    /**
     * Nullable fields are replaced by empty strings before each put, because JSONObject.put with a
     * null value removes the key instead of storing it; this keeps those keys present in every
     * payload. mode uses TextUtils.isEmpty, so both null and empty become an empty string.
     */
    private static String buildPayload(ClientInfo info) throws JSONException {
        JSONObject clientObj = new JSONObject();
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.channel == null ? "" : info.channel
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.appId == null ? "" : info.appId
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.appKey == null ? "" : info.appKey
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.packageName == null ? "" : info.packageName
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.sessionId == null ? "" : info.sessionId
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.prefix == null ? "" : info.prefix
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern()
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.extra == null ? "" : info.extra
        );
        // A decoded prefix followed by moduleName, or the prefix alone when moduleName is null.
        clientObj.put(
                StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern() +
                 (info.moduleName == null ? "" : info.moduleName)
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.sdkVersion == null ? "" : info.sdkVersion
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.appVersion == null ? "" : info.appVersion
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.osVersion == null ? "" : info.osVersion
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                info.deviceId == null ? "" : info.deviceId
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                DeviceUtil.getDeviceInfo()
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                DeviceUtil.getDeviceExtra()
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                TextUtils.isEmpty(info.mode) ? "" : info.mode
        );
        clientObj.put(
                StringDecoder.decode("").intern(),
                PushConfig.extendedInfo == null ? "" : PushConfig.extendedInfo
        );

        // resolveComponent must return a non-null object, or getName throws before any payload is
        // returned.
        String currentActivity = ProcessUtils.ComponentManager.getInstance()
                .resolveComponent(PushConfig.appContext)
                .getName();

        // The component name is added only when it differs from
        // PushConstants.defaultComponentName, so in the default case this key is absent from the
        // payload.
        if (!PushConstants.defaultComponentName.equals(currentActivity)) {
            clientObj.put(
                    StringDecoder.decode("").intern(),
                    currentActivity
            );
        }

        // The instance returned here is discarded; the process name comes from the static
        // getProcessName using the application context.
        ProcessUtils.ComponentManager.getInstance();
        String currentProcess = ProcessUtils.getProcessName(PushConfig.appContext);
        clientObj.put(
                StringDecoder.decode("").intern(),
                currentProcess
        );

        // Sent as 1/0 rather than a JSON boolean
        int notificationsDisabled =
                !PushEnvironmentUtils.checkNotificationState(PushConfig.appContext) ? 1 : 0;
        // checkNotificationState returning false puts 1, and returning true puts 0.
        clientObj.put(
                StringDecoder.decode("").intern(),
                notificationsDisabled
        );

        // The empty-string default keeps replaceAll from seeing null; replaceAll treats the
        // decoded argument as a regular expression and removes every match from the stored value.
        String androidId = PrefsHelper
                .getString(PushConfig.prefsKey, "")
                .replaceAll(StringDecoder.decode("").intern(), "");
        clientObj.put(
                StringDecoder.decode("").intern(),
                androidId
        );

        // The outer object holds two fixed entries, the construction timestamp as a string, and
        // the client object nested as one entry.
        JSONObject payloadObj = new JSONObject();
        payloadObj.put(
                StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern()
        );
        payloadObj.put(
                StringDecoder.decode("").intern(),
                String.valueOf(info.timestamp)
        );
        payloadObj.put("", clientObj);

        return payloadObj.toString();
    }
}
