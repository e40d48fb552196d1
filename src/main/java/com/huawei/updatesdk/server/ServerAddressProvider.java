/*
 * Resolves a service's server address, either through a GRS lookup keyed by the service country or
 * from a default that a subclass supplies. Subclasses provide the service name, default URL,
 * server key and URL-list handling. refresh runs only when the package check passes and the
 * address cached in ConfigStore is at least a day old. It then starts a UriTokenQueryTask on a new
 * single-thread executor and waits up to one second for it.
 */
package com.huawei.updatesdk.server;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.service.store.ConfigStore;
import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.logging.Logger;
import com.huawei.updatesdk.service.otaupdate.UpdateManager;
import com.huawei.updatesdk.util2.PackageUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerAddressProvider {
    public abstract String getServiceName();

    public abstract String getDefaultUrl(Context context);

    /**
     * Any Throwable from building or querying GrsClient is logged. A null or empty result then
     * falls back to getDefaultUrl, so callers get the subclass default instead of an empty
     * address.
     */
    private String resolveGrsUrl(Context context, String locale) {
        String tag = StringDecoder._se_v1("").intern();
        String grsUrl = null;

        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(locale);

            GrsClient grsClient = new GrsClient(context, grsBaseInfo);
            grsUrl = grsClient.synGetGrsUrl(getServiceName(), StringDecoder._se_v1("").intern());
        } catch (Throwable e) {
            UpdateLog.warn(tag, StringDecoder._se_v1("").intern() + e.toString());
        }

        if (TextUtils.isEmpty(grsUrl)) {
            UpdateLog.info(tag, StringDecoder._se_v1("").intern());
            return getDefaultUrl(context);
        }
        UpdateLog.info(tag, StringDecoder._se_v1("").intern() + extractHost(grsUrl));
        return grsUrl;
    }

    // Only the part before the first dot is logged
    private String extractHost(String grsUrl) {
        // The result is the text before the first dot, e.g. "abc.def" gives "abc". With no dot,
        // indexOf returns -1 and substring throws; that exception is caught, logged, and null is
        // returned.
        if (grsUrl == null) {
            return null;
        }

        try {
            return grsUrl.substring(0, grsUrl.indexOf('.'));
        } catch (Exception exc) {
            String msg = exc.toString();
            Logger.warn(StringDecoder._se_v1("").intern(), msg);
        }
        return null;
    }

    /**
     * Returns false, which skips a refresh, when the package check fails or the cached address is
     * recent. In the recent case it also pushes the cached URL into UpdateManager.
     */
    private boolean isUpdateDue(Context context, String appPkgName) {
        if (!PackageUtils.isPackageValid(context, appPkgName, shouldFetchNow())) {
            return false;
        }

        long cachedTime = ConfigStore.getInstance().getLastUpdateTime(appPkgName);
        // A cached address younger than one day is reused
        if (Math.abs(System.currentTimeMillis() - cachedTime) < 86400000L) {
            String serverUrl = ConfigStore.getInstance().getServerUrl(appPkgName);
            UpdateManager.getInstance().setServerUrl(serverUrl);
            return false;
        }
        return true;
    }

    /**
     * An empty service country goes straight to the subclass default; any other value is passed to
     * the GRS lookup.
     */
    public String getServerUrl(Context context) {
        String locale = UpdateManager.getInstance().getServiceCountry();
        if (TextUtils.isEmpty(locale)) {
            UpdateLog.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return getDefaultUrl(context);
        }
        return resolveGrsUrl(context, locale);
    }

    public abstract void handleUrlList(List<String> urlList);

    public abstract String getServerKey();

    public void refresh() {
        Context context = AppContextHolder.getInstance().getContext();

        String serverKey = getServerKey();
        if (!isUpdateDue(context, serverKey)) {
            return;
        }

        // The server key fills a placeholder in an encoded format string; Locale.ROOT keeps the
        // formatting independent of the device locale.
        String grsUrl = String.format(Locale.ROOT, StringDecoder._se_v1("").intern(), serverKey);
        AsyncTask<Void, Void, String> uriTokenQueryTask = new UriTokenQueryTask(grsUrl, serverKey);
        // Each refresh creates a new single-thread executor. get blocks the caller for at most
        // 1000 ms, and a timeout or task failure is only logged, so the task can still finish
        // later.
        uriTokenQueryTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
        try {
            uriTokenQueryTask.get(1000, TimeUnit.MILLISECONDS);
        } catch (Exception exc) {
            String msg = StringDecoder._se_v1("").intern() + exc.toString();
            UpdateLog.error(StringDecoder._se_v1("").intern(), msg);
        }
    }

    /**
     * Empty by default; subclasses override it to act on response data.
     */
    public void onUrlResolved(String responseData){

    }

    /**
     * Defaults to false; isUpdateDue passes this value to PackageUtils.isPackageValid, and
     * AssetAddressProvider overrides it to return true.
     */
    public boolean shouldFetchNow() {
        return false;
    }
}
