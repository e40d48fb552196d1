/*
 * Keeps one process-wide Context behind synchronized accessors. setContext ignores null and
 * prefers the application context, and getContext returns null until a context has been set.
 */
package unnamed;

import android.content.Context;

/** 保存应用的 Context。 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {}

    public static synchronized void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static synchronized Context getContext() {
        return context;
    }
}
