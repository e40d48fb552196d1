/*
 * Builds signed HTTP requests for a push service's device operations and runs them through
 * FileDownloader. Each request method follows the same path: it puts request values into an
 * insertion-ordered map, copies that map, signs the original with SignUtils, adds the signature
 * only to the copy, logs the copy and sends it. The constructor initialises FileDownloader and
 * fixes the endpoint URLs by region, so every request method depends on it having run first. Three
 * operations are sent with GET, one as a file upload and the rest with POST.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.http.PushResponse;
import com.meizu.cloud.pushsdk.network.FileDownloader;
import com.meizu.cloud.pushsdk.platform.SignUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The endpoint URLs are instance fields chosen once in the constructor, and no shown method
 * reassigns them, so an instance keeps the same region for its whole life.
 */
public class PushRequests extends com.meizu.cloud.pushsdk.platform.a.a {

    /**
     * Every endpoint below joins this prefix with a path. Field initialisers run before the
     * constructor body, so these values are the defaults that the overseas branch replaces.
     */
    private String urlPrefix = StringDecoder._se_v1("").intern();
    private String registerUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String unregisterUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String pushSwitchUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String statsUrl = urlPrefix +  StringDecoder._se_v1("").intern();
    private String statusUrl = urlPrefix +  StringDecoder._se_v1("").intern();
    private String switchUrl = urlPrefix +  StringDecoder._se_v1("").intern();
    private String subscribeUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String aliasUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String unsubscribeUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String queryUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String tagUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String deleteUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String uploadUrl = urlPrefix + StringDecoder._se_v1("").intern();
    private String feedbackUrl = urlPrefix + StringDecoder._se_v1("").intern();

    /**
     * FileDownloader.initialize() is called before any request can be built, so the request
     * methods below never reach FileDownloader uninitialised through this class.
     */
    public PushRequests(Context context){
        FileDownloader.initialize();
        // urlPrefix is reassigned first because the earlier concatenations copied the old prefix
        // into each field. Each URL must therefore be rebuilt after the new prefix is set, or it
        // would still point at the default host.
        if(MzSystemUtils.isOverseas()) {
            // overseas devices use another host with the same paths
            urlPrefix = StringDecoder._se_v1("").intern();
            registerUrl = urlPrefix + StringDecoder._se_v1("").intern();
            unregisterUrl = urlPrefix + StringDecoder._se_v1("").intern();
            pushSwitchUrl = urlPrefix + StringDecoder._se_v1("").intern();
            statsUrl = urlPrefix +  StringDecoder._se_v1("").intern();
            statusUrl = urlPrefix +  StringDecoder._se_v1("").intern();
            switchUrl = urlPrefix +  StringDecoder._se_v1("").intern();
            subscribeUrl = urlPrefix + StringDecoder._se_v1("").intern();
            aliasUrl = urlPrefix + StringDecoder._se_v1("").intern();
            unsubscribeUrl = urlPrefix + StringDecoder._se_v1("").intern();
            queryUrl = urlPrefix + StringDecoder._se_v1("").intern();
            tagUrl = urlPrefix + StringDecoder._se_v1("").intern();
            deleteUrl = urlPrefix + StringDecoder._se_v1("").intern();
            uploadUrl = urlPrefix + StringDecoder._se_v1("").intern();
            feedbackUrl = urlPrefix + StringDecoder._se_v1("").intern();
        }
    }

    /**
     * Registers a device. The signature is computed with the caller's appKey over the app id and
     * device id, and the request is sent by POST to registerUrl. The method returns whatever
     * execute() yields.
     */
    public PushResponse buildRegisterRequest(String appId, String appKey, String deviceId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        // The copy is declared as HashMap but built as a LinkedHashMap, so it keeps the order of
        // params and places the signature after them. Signing params rather than the copy keeps
        // the signature out of its own input.
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        // the signature covers only the params collected before it
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(registerUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Reports the push process state and the enable flag. This request and buildSwitchRequest also
     * write the target URL into the log line.
     */
    public PushResponse buildStatusRequest(String appId, String appKey, String deviceId, int pushProcessStatus, boolean pushEnableStatus) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        // The int is sent as its decimal text. For example, 3 becomes "3" and -1 becomes "-1".
        String statusStr = String.valueOf(pushProcessStatus);
        params.put(StringDecoder._se_v1("").intern(), statusStr);
        // The boolean is mapped to one of two fixed strings. That string, and not the boolean
        // itself, is what goes into the signature.
        String enableStatusStr = pushEnableStatus? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), enableStatusStr);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), statusUrl + StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(statusUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Uploads a file as a multipart request. Unlike the other methods, it puts appKey among the
     * signed values and signs with a fixed key instead of appKey. The result is typed
     * PushResponse<String>.
     */
    public PushResponse<String> buildUploadFileRequest(String appId, String appKey, String depositType, File file) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), appKey);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, StringDecoder._se_v1("").intern());
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        // TextUtils.isEmpty is true for both null and "", so depositType is sent only when it has
        // content. It is added after signing, so it is never covered by the signature.
        if (!TextUtils.isEmpty(depositType)) {
            allParams.put(StringDecoder._se_v1("").intern(), depositType);
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        // The target is a literal rather than the uploadUrl field, so the overseas branch in the
        // constructor does not change where uploads go.
        return FileDownloader.upload(StringDecoder._se_v1("").intern())
                .addParams(allParams)
                .addFile(StringDecoder._se_v1("").intern(), file)
                .build()
                .execute();
    }

    /**
     * Subscribes to a topic. The topic is signed together with the app id and device id. Because
     * LinkedHashMap accepts null values, a null topic still takes a slot in the map.
     */
    public PushResponse buildSubscribeRequest(String appId, String appKey, String deviceId, String topic) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        params.put(StringDecoder._se_v1("").intern(), topic);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(subscribeUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Turns pushing on or off. The flag uses the same two-string mapping as buildStatusRequest,
     * and the request is sent by POST to switchUrl.
     */
    public PushResponse buildSwitchRequest(String appId, String appKey, String deviceId,  boolean pushEnableStatus) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        String enableStatusStr = pushEnableStatus? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), enableStatusStr);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), switchUrl + StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(switchUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Unregisters a device. The signed values are the same as in registration, but this request is
     * sent by GET to unregisterUrl, so its parameters go into the query string.
     */
    public PushResponse buildUnregisterRequest(String appId, String appKey, String deviceId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.get(unregisterUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Sets an alias for the device. The alias is signed along with the app id and device id, and
     * the request is sent by POST to aliasUrl.
     */
    public PushResponse buildAliasRequest(String appId, String appKey, String deviceId, String alias) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        params.put(StringDecoder._se_v1("").intern(), alias);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(aliasUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Fetches statistics. It signs only the app id and device id and sends them by GET to
     * statsUrl.
     */
    public PushResponse buildStatsRequest(String appId, String appKey, String deviceId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.get(statsUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Sets a tag for the device. The tag is the third signed value, and the request is sent by
     * POST to tagUrl.
     */
    public PushResponse buildTagRequest(String appId, String appKey, String deviceId, String tag) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        params.put(StringDecoder._se_v1("").intern(), tag);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(tagUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Unsubscribes the device. It takes no topic, so only the app id and device id are signed and
     * sent, by POST to unsubscribeUrl.
     */
    public PushResponse buildUnsubscribeRequest(String appId, String appKey, String deviceId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(unsubscribeUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Deletes a message. msgId is the third signed value, and the request is sent by POST to
     * deleteUrl.
     */
    public PushResponse buildDeleteRequest(String appId, String appKey, String deviceId,  String msgId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        params.put(StringDecoder._se_v1("").intern(), msgId);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.post(deleteUrl)
                .addParams(allParams)
                .build()
                .execute();
    }

    /**
     * Runs a query for the device. Like the unregister and stats requests, it sends the signed app
     * id and device id by GET, here to queryUrl.
     */
    public PushResponse buildQueryRequest(String appId, String appKey, String deviceId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        HashMap<String, String> allParams = new LinkedHashMap<>(params);
        String sign = SignUtils.getSignature(params, appKey);
        allParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + allParams);
        return FileDownloader.get(queryUrl)
                .addParams(allParams)
                .build()
                .execute();
    }
}
