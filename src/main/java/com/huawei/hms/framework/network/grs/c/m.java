/*
 * Runs GRS queries on a cached thread pool and removes duplicate concurrent queries for the same
 * parameter key. The synchronous query keeps one future per key in a shared map. Later callers
 * with that key block on the same future until a(String) removes the entry. The asynchronous query
 * hands its work to the pool and returns at once. The static accessors let other classes in the
 * package reach the executor, the callback and the response dispatch.
 */
package com.huawei.hms.framework.network.grs.c;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.loader.GrsResponse;
import com.huawei.hms.framework.network.grs.query.GrsCallback;
import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;
import com.huawei.hms.framework.network.grs.report.GrsReportRequest;
import com.huawei.hms.framework.network.grs.report.b;
import com.huawei.hms.framework.network.grs.utils.CacheStore;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class m {
    /**
     * Pool shared by the synchronous and asynchronous paths.
     */
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1("").intern());
    /**
     * Pending futures keyed by the parameter key. Entries are added only by the synchronous query
     * and removed only by a(String).
     */
    private Map<String, b> pendingTasks = new ConcurrentHashMap<>(16);
    private GrsCallback callback;
    private final Object lock = new Object();

    public m() {
    }

    // Runs the query once per parameter tag; concurrent callers wait on the same pending task.
    public GrsResponse a(GrsReportRequest request, String grsParas, GrsQueryOptions options) {
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + grsParas);
        // This key, not grsParas, decides which callers share a task.
        String tasksKey = request.getBaseInfo().getGrsParasKey(false, true, request.getContext());
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + tasksKey);

        Future future;
        // Checking and inserting under one lock means two threads with the same key cannot both
        // submit a task.
        synchronized (this.lock) {
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(request.getContext());
            // Without a network, the method returns null before any cache or task lookup.
            if (!isNetworkAvailable) {
                return null;
            }

            CacheStore.Entry entry = CacheStore.get(tasksKey);
            b pending = this.pendingTasks.get(tasksKey);
            // When the stored wrapper's b() check passes, the caller waits on the existing future
            // instead of submitting a new one.
            if (pending != null && pending.b()) {
                future = pending.a();
            } else {
                // A valid cache entry makes the method return null without starting a query.
                if (entry != null && entry.isValid()) {
                    return null;
                }

                Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                future = this.executor.submit(new k(this, request, grsParas, options));
                // Replaces any earlier wrapper stored for this key.
                this.pendingTasks.put(tasksKey, new b(future));
            }
        }

        // Waiting happens outside the lock, so callers with other keys are not blocked.
        try {
            return (GrsResponse) future.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (ExecutionException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        // Cancellation, task failure and interruption all end in null, the same result as having
        // no network.
        return null;
    }

    public void a(GrsCallback callback) {
        this.callback = callback;
    }

    public void a(GrsReportRequest request, com.huawei.hms.framework.network.grs.b_2 callback, String grsParas, GrsQueryOptions options) {
        // Returns before the query runs. The response arrives later through the callback.
        this.executor.execute(new l(this, request, grsParas, options, callback));
    }

    private void a(GrsResponse response, com.huawei.hms.framework.network.grs.b_2 callback) {
        // A null callback means the response is dropped. A null response calls the no-argument
        // a(), and a non-null one is passed to a(response).
        if (callback != null) {
            String tag = StringDecoder._se_v1("").intern();
            if (response == null) {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                callback.a();
            } else {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                callback.a(response);
            }
        }
    }

    public void a(String tag) {
        // Taking the same lock keeps removal from interleaving with the check-and-insert in the
        // synchronous query.
        synchronized (this.lock) {
            this.pendingTasks.remove(tag);
        }

    }

    public static ExecutorService a(m manager) {
        return manager.executor;
    }

    public static GrsCallback b(m manager) {
        return manager.callback;
    }

    public static void a(m manager, GrsResponse response, com.huawei.hms.framework.network.grs.b_2 callback) {
        manager.a(response, callback);
    }
}
