/*
 * Resolves a GRS service response by querying a list of configured server URLs through an
 * executor, then reports the attempt. The constructor builds two parallel URL lists from the
 * service config. query hands the work to the executor under an overall timeout. queryAndReport
 * tries the secondary list first and falls back to the primary list on a 401 or 404. Each
 * BaseRequest reports back through onResult, which records every response, caches the first
 * success, forwards it to the callback once and cancels the other pending futures; the futures and
 * results lists are shared between the querying code and onResult.
 */
package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.GrsCacheReader;
import com.huawei.hms.framework.network.grs.report.GrsReportRequest;
import com.huawei.hms.framework.network.grs.report.GrsServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry;
import com.huawei.hms.framework.network.grs.query.GrsCallback;
import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;
import com.huawei.hms.framework.network.grs.utils.CacheStore;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsRequestManager implements GrsResultListener {
    private static final String TAG;
    private GrsCallback callback;
    private GrsResponse cachedResponse;
    private GrsServiceConfig config;
    private Context context;
    private GrsBaseInfo baseInfo;
    private GrsReportRequest taskInfo;
    /**
     * Futures in submission order; pickValidResult and onResult index into this list, and
     * queryAndReport clears it before the fallback pass so the second pass starts again at index
     * zero.
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList<>();
    /**
     * Every response passed to onResult, whether it succeeded or not; a copy of this list is sent
     * with the report.
     */
    private ArrayList<GrsResponse> results = new ArrayList<>();
    private JSONArray reportArray = new JSONArray();
    /**
     * Filled by initUrls in step with secondaryUrls, so the same index refers to the same server
     * in both lists.
     */
    private ArrayList<String> primaryUrls = new ArrayList<>();
    private ArrayList<String> secondaryUrls = new ArrayList<>();
    /**
     * Seconds queryUrls waits on each single request before moving to the next URL; a slow request
     * keeps running and can still be picked up later by pickValidResult.
     */
    private long timeoutSeconds = 1;

    public GrsRequestManager(GrsReportRequest taskInfo, GrsCallback callback) {
        this.taskInfo = taskInfo;
        this.baseInfo = taskInfo.getBaseInfo();
        this.context = taskInfo.getContext();
        this.callback = callback;
        // Runs during construction, so a config with more than 10 server URLs makes the
        // constructor throw IllegalArgumentException.
        initUrls();
    }

    public static GrsResponse queryTask(GrsRequestManager grsRequestManager,
        ExecutorService executorService, String param, GrsQueryOptions grsQueryOptions) {
        return grsRequestManager.queryAndReport(executorService, param, grsQueryOptions);
    }

    private GrsResponse queryUrls(ExecutorService executor, ArrayList<String> urls, String requestParam,
        GrsQueryOptions grsQueryOptions) {
        GrsResponse result = null;
        Future<GrsResponse> future;
        boolean emptyResult;
        // Tries URLs in order and stops at the first success, while a null, failed, timed-out or
        // erroring request moves on to the next URL. Example: with two URLs, if the first times
        // out after 1 s and the second succeeds within 1 s, the loop breaks on the second and its
        // response is returned as is.
        for (int i = 0; i < urls.size(); i++) {
            // stays true when the remaining urls need not be tried
            emptyResult = true;
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                future = executor.submit(new BaseRequest(url, i, this, context, requestParam, baseInfo,
                    grsQueryOptions).getCallable());
                futures.add(future);
                try {
                    result = future.get(timeoutSeconds, TimeUnit.SECONDS);
                    if (result == null || !result.isSuccess()) {
                        emptyResult = false;
                    } else {
                        Logger.i(TAG, StringDecoder._se_v1("").intern());
                    }
                } catch (CancellationException e) {
                    // A cancelled or interrupted wait leaves emptyResult true, so the loop stops
                    // here as well as on success.
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                } catch (ExecutionException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                    emptyResult = false;
                } catch (InterruptedException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                } catch (TimeoutException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern());
                    emptyResult = false;
                }
            } else {
                emptyResult = false;
            }
            if (emptyResult) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                break;
            }
        }
        // If no request succeeded within its short wait, this falls back to waiting longer on all
        // submitted futures.
        return pickValidResult(result);
    }

    /**
     * Walks futures in submission order, waiting up to 40 seconds on each, until one yields a
     * successful response; a future that times out is cancelled. A passed-in result that already
     * succeeded is returned unchanged. Otherwise the last response obtained is returned, which can
     * be an unsuccessful one or null, and an exception keeps the previous value.
     */
    private GrsResponse pickValidResult(GrsResponse result) {
        GrsResponse tmpResult = result;
        int x = 0;
        int futureListSize = futures.size();
        while (x < futureListSize && (tmpResult == null || !tmpResult.isSuccess())) {
            try {
                tmpResult = futures.get(x).get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (TimeoutException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                if (!futures.get(x).isCancelled()) {
                    futures.get(x).cancel(true);
                }
            }
            x++;
        }
        return tmpResult;
    }

    private GrsResponse queryAndReport(ExecutorService grsSingleExecutor, String requestParam,
        GrsQueryOptions grsQueryOptions) {
        // Elapsed realtime keeps the reported duration unaffected by wall-clock changes.
        long startQueryTime = SystemClock.elapsedRealtime();
        GrsResponse result = queryUrls(grsSingleExecutor, secondaryUrls, requestParam, grsQueryOptions);
        // A null result counts as status 0, which does not trigger the fallback.
        int resultCode = result == null ? 0 : result.getStatusCode();
        Logger.v(TAG, StringDecoder._se_v1("").intern(), resultCode);
        // Only a 404 or 401 from the secondary pass triggers the primary pass, and only when an
        // app name is known from the cache or the base info; without one, null is returned and no
        // report is sent.
        if (resultCode == HttpURLConnection.HTTP_NOT_FOUND || resultCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (!TextUtils.isEmpty(getCachedAppName()) || !TextUtils.isEmpty(baseInfo.getAppName())) {
                // Drops the secondary-pass futures so that pickValidResult in the next pass waits
                // only on primary-pass requests.
                futures.clear();
                Logger.i(TAG, StringDecoder._se_v1("").intern());
                result = queryUrls(grsSingleExecutor, primaryUrls, requestParam, grsQueryOptions);
            } else {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
                return null;
            }
        }
        long duration = SystemClock.elapsedRealtime() - startQueryTime;
        // Reports a snapshot of all responses collected so far, covering both passes when a
        // fallback happened.
        RequestReporter.submitReport(new ArrayList<>(results), duration, reportArray, context);
        return result;
    }

    private void initUrls() {
        // When no config comes back, both URL lists stay empty and config stays null, so query
        // uses its 10-second default.
        GrsServiceConfig configClient = com.huawei.hms.framework.network.grs.c.a.a.a(context);
        if (configClient == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        setConfig(configClient);
        List<String> grsServerUrls = configClient.getServerUrls();
        if (grsServerUrls == null || grsServerUrls.size() <= 0) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // More than 10 server URLs is rejected outright rather than truncated.
        if (grsServerUrls.size() > 10) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        String primaryJointUrl = configClient.getPrimaryJointUrl();
        String secondJointUrl = configClient.getSecondJointUrl();
        if (grsServerUrls.size() > 0) {
            Iterator<String> iserverUrls = grsServerUrls.iterator();
            while (iserverUrls.hasNext()) {
                String serverUrl = iserverUrls.next();
                // A server URL lacking the required prefix is skipped for both lists, which keeps
                // the two lists aligned.
                if (!serverUrl.startsWith(StringDecoder._se_v1("").intern())) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern());
                } else {
                    StringBuilder primaryPath = new StringBuilder();
                    primaryPath.append(serverUrl);

                    // Prefers the cached app name and falls back to the one in the base info; the
                    // name is inserted into primaryJointUrl as a format argument.
                    String newAppName = TextUtils.isEmpty(getCachedAppName())
                        ? this.baseInfo.getAppName()
                        : getCachedAppName();
                    primaryPath.append(String.format(Locale.ROOT, primaryJointUrl, newAppName));

                    String primaryPathParams = baseInfo.getGrsReqParamJoint(false, false,
                        StringDecoder._se_v1("").intern(), context);
                    String paramSeparator = StringDecoder._se_v1("").intern();
                    if (!TextUtils.isEmpty(primaryPathParams)) {
                        primaryPath.append(paramSeparator).append(primaryPathParams);
                    }
                    this.primaryUrls.add(primaryPath.toString());
                    StringBuilder secondPath = new StringBuilder();
                    secondPath.append(serverUrl);
                    secondPath.append(secondJointUrl);
                    // The secondary path passes the cached app name into the query parameters
                    // instead of the path, and its joint URL is appended without formatting.
                    String secondPathParams = baseInfo.getGrsReqParamJoint(false, false, getCachedAppName(), context);
                    if (!TextUtils.isEmpty(secondPathParams)) {
                        secondPath.append(paramSeparator).append(secondPathParams);
                    }
                    this.secondaryUrls.add(secondPath.toString());
                }
            }
        }
        Logger.v(TAG, StringDecoder._se_v1("").intern(), primaryUrls,
            secondaryUrls);
    }

    private String getCachedAppName() {
        // Looks up the cache for this package and base info; returns an empty string when there is
        // no reader or no local entry.
        GrsCacheReader cacheReader = GrsCacheReader.getInstance(this.context.getPackageName(), this.baseInfo);
        GrsLocalEntry localEntry = cacheReader != null ? cacheReader.getLocalEntry() : null;
        String cachedAppName = localEntry != null ? localEntry.getAppName() : "";
        if (localEntry != null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern(), cachedAppName);
        }
        return cachedAppName;
    }

    public GrsServiceConfig getConfig() {
        return config;
    }

    public GrsResponse query(ExecutorService executor, String requestParam, GrsQueryOptions grsQueryOptions) {
        if (this.primaryUrls == null || this.secondaryUrls == null) {
            return null;
        }
        GrsResponse result = null;
        try {
            GrsServiceConfig config = getConfig();
            // The whole backup task is bounded by the configured total timeout in seconds, or 10
            // when no config was loaded.
            int totalTimeout = config != null ? config.getTotalTimeout() : 10;
            Future<GrsResponse> future = executor
                .submit(new GrsBackupTask(this, executor, requestParam, grsQueryOptions));
            // On timeout or any exception the catches below only log, so the method returns null.
            result = future.get(totalTimeout, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
        } catch (ExecutionException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        } catch (TimeoutException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        }
        return result;
    }

    public void setConfig(GrsServiceConfig configClient) {
        this.config = configClient;
    }

    @Override
    public synchronized void onResult(GrsResponse result) {
        results.add(result);
        if (cachedResponse!= null && cachedResponse.isSuccess()) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        // A service-unavailable response stores a cache entry keyed by the base info's parameter
        // key, holding the response's expiry and the current elapsed realtime.
        if (result.isServiceUnavailable()) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            String appName = this.baseInfo.getGrsParasKey(false, true, context);
            CacheStore.Entry entry = new CacheStore.Entry(result.getExpireMillis(), SystemClock.elapsedRealtime());
            CacheStore.put(appName, entry);
        } else if (!result.isSuccess()) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
        } else {
            // Cached before the callback runs, so any later onResult returns early.
            this.cachedResponse = result;
            callback.onResponse(this.baseInfo, result, context, this.taskInfo);
            // cancel the other requests still running
            for (int x = 0; x < futures.size(); x++) {
                // Cancels each still-running future whose primary and secondary URLs at the same
                // index both differ from the response's etag value.
                if (!primaryUrls.get(x).equals(result.getEtag())) {
                    if (!secondaryUrls.get(x).equals(result.getEtag())) {
                        if (!futures.get(x).isCancelled()) {
                            Logger.i(TAG, StringDecoder._se_v1("").intern());
                            futures.get(x).cancel(true);
                        }
                    }
                }
            }
        }
    }

    static {
        // This empty tag is shared by every log call in this class.
        TAG = "";
    }
}
