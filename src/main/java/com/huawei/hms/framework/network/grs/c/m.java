package com.huawei.hms.framework.network.grs.c;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.report.b;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class m {
    private ExecutorService a = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1("").intern());
    private Map<String, b> b = new ConcurrentHashMap<>(16);
    private a d_3;
    private final Object c = new Object();

    public m() {
    }

    // Runs the query once per parameter tag; concurrent callers wait on the same pending task.
    public f a(com.huawei.hms.framework.network.grs.c.b.c request, String grsParas, com.huawei.hms.framework.network.grs.a.c options) {
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + grsParas);
        String tasksKey = request.b().getGrsParasTag(false, true, request.a());
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + tasksKey);

        Future future;
        synchronized (this.c) {
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(request.a());
            if (!isNetworkAvailable) {
                return null;
            }

            com.huawei.hms.framework.network.grs.d.d.a entry = com.huawei.hms.framework.network.grs.d.d.a(tasksKey);
            b pending = this.b.get(tasksKey);
            if (pending != null && pending.b()) {
                future = pending.a();
            } else {
                if (entry != null && entry.a()) {
                    return null;
                }

                Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                future = this.a.submit(new k(this, request, grsParas, options));
                this.b.put(tasksKey, new b(future));
            }
        }

        try {
            return (f) future.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (ExecutionException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        return null;
    }

    public void a(a clientConfig) {
        this.d_3 = clientConfig;
    }

    public void a(com.huawei.hms.framework.network.grs.c.b.c request, com.huawei.hms.framework.network.grs.b_2 callback, String grsParas, com.huawei.hms.framework.network.grs.a.c options) {
        this.a.execute(new l(this, request, grsParas, options, callback));
    }

    private void a(f response, com.huawei.hms.framework.network.grs.b_2 callback) {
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
        synchronized (this.c) {
            this.b.remove(tag);
        }

    }

    public static ExecutorService a(m manager) {
        return manager.a;
    }

    public static a b(m manager) {
        return manager.d_3;
    }

    public static void a(m manager, f response, com.huawei.hms.framework.network.grs.b_2 callback) {
        manager.a(response, callback);
    }
}
