// Stand-in for the vivo push SDK's StateManager (the SDK is not served): the client's stored push state (the counts MetricsLogger
// keeps), cleared on reset.
package com.vivo.push.util;

import android.content.Context;

public final class StateManager {
    private static StateManager instance;
    private final Context context;
    private final PreferenceStore store = new PreferenceStore();

    private StateManager(Context context) {
        this.context = context;
        this.store.init(context, "com.vivo.push.state");
    }

    public static synchronized StateManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new StateManager(appContext);
        }
        return instance;
    }

    public final void putInt(String key, int value) {
        this.store.putInt(key, value);
    }

    public final void reset() {
        this.store.clear();
    }
}
