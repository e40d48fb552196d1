/*
 * Produces the server key for update requests and keeps it in a static field that every instance
 * shares. handleUrlList is the main entry: it does nothing once a key exists, otherwise it builds
 * one locally with ServiceVerifyKit, and if that gives nothing it requests one from the default
 * server URL. onUrlResolved can also set the key directly, and getServerKey hands it out, null
 * until one of these has stored a value.
 */
package com.huawei.updatesdk.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.factory.UpdateRequestTask;
import com.huawei.updatesdk.framework.service.request.bean.Bean;
import com.huawei.updatesdk.framework.service.request.bean.SessionReporter;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;
import com.huawei.updatesdk.service.info.BaseInfo;
import com.huawei.updatesdk.service.info.VerifyConfigHolder;
import com.huawei.updatesdk.util2.PackageUtils;
import com.huawei.updatesdk.util2.ResourceUtils;
import com.huawei.updatesdk.util2.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class ServiceTokenProvider extends ServerAddressProvider {
    /**
     * Static, so once any instance sets it, handleUrlList on every instance returns early.
     */
    private static String token;

    /**
     * Returns null when the builder throws anything, which makes handleUrlList fall back to
     * fetchToken.
     */
    private String buildVerifyToken(List<String> list) {
        String tag = StringDecoder._se_v1("")
                .intern();
        String result = null;

        try {
            Context context = AppContextHolder.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(StringDecoder._se_v1("")
                    .intern());
            builder.c(context)
                    .e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Package values are added only when the list holds exactly one name; an empty or null
            // list, or one with two or more names, skips this step.
            if (!SizeFormatter.isEmptyList(list) && list.size() < 2) {
                List<String> arrayList = new ArrayList<>();
                for (String packageName : list) {
                    String value = PackageUtils.getPackageValue(context, packageName);
                    // Blank values are dropped, and d is called only if at least one value
                    // remains.
                    if (!TextUtils.isEmpty(value)) {
                        arrayList.add(value);
                    }
                }
                if (!SizeFormatter.isEmptyList(arrayList)) {
                    builder.d(arrayList);
                }
            }
            BaseInfo config = VerifyConfigHolder.getConfig();
            // Each item in the config's source list is passed to a, paired with the same config
            // source.
            for (String item : config.getSourceList()) {
                builder.a(config.getSource(), item);
            }
            result = builder.b();
            UpdateLog.info(tag, StringDecoder._se_v1("")
                    .intern() + result);
        } catch (Throwable e) {
            UpdateLog.warn(tag, StringDecoder._se_v1("")
                    .intern() + e.toString());
        }
        return result;
    }

    /**
     * Points SessionReporter at the default URL before sending the request, so the request goes to
     * that server.
     */
    private void fetchToken() {
        SessionReporter.setServerUrl(getDefaultUrl(AppContextHolder.getInstance().getContext()));
        AppRequest appRequest = new AppRequest(null);
        UpdateRequestTask updateRequestTask = new UpdateRequestTask(appRequest, null);
        Bean requestWithRetry = updateRequestTask.requestWithRetry();
        // On a failed request nothing is logged and the token keeps its previous value.
        if (requestWithRetry.isSuccessful()) {
            // The cast relies on a successful bean from this task being an AppResponse.
            AppResponse appResponse = (AppResponse) requestWithRetry;
            AppInfo appInfo = appResponse.getAppInfo();
            String tag = StringDecoder._se_v1("")
                    .intern();
            String message;
            if (appInfo != null) {
                // The token is replaced only when the response carries app info; otherwise the
                // whole response is logged instead.
                token = appResponse.getAppInfo()
                        .getToken();
                message = StringDecoder._se_v1("")
                        .intern() + token;
            } else {
                message = StringDecoder._se_v1("")
                        .intern() + appResponse.toString();
            }
            UpdateLog.info(tag, message);
        }
    }

    @Override
    public String getServiceName() {
        return StringDecoder._se_v1("")
                .intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        // The default URL comes from a string resource that is looked up by name.
        return ResourceUtils.getStringByName(context, StringDecoder._se_v1("")
                .intern());
    }

    @Override
    public void onUrlResolved(String value) {
        String sb = StringDecoder._se_v1("")
                .intern() + value;
        UpdateLog.info(StringDecoder._se_v1("")
                .intern(), sb);
        // Overwrites any existing key; later handleUrlList calls then return early.
        token = value;
    }

    @Override
    public void handleUrlList(List<String> list) {
        if (!TextUtils.isEmpty(token)) {
            return;
        }
        token = buildVerifyToken(list);
        // Fall back to asking the server when local verification yields nothing.
        if (TextUtils.isEmpty(token)) {
            fetchToken();
        }
        // Logged even when both routes fail, in which case the message ends in "null".
        String message = StringDecoder._se_v1("")
                .intern() + token;
        UpdateLog.info(StringDecoder._se_v1("")
                .intern(), message);
    }

    @Override
    public String getServerKey() {
        // Null until handleUrlList or onUrlResolved has stored a value.
        return token;
    }
}
