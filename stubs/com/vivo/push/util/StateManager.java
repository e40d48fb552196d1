// Stand-in for the vivo push SDK's StateManager (the SDK is not served): the client's stored push state, cleared on reset.
package com.vivo.push.util;

import android.content.Context;

public final class StateManager {
    private static StateManager instance;
    private final PreferenceStore store = new PreferenceStore();

    private StateManager(Context context) {
        this.store.init(context, "com.vivo.push.state");
    }

    public static synchronized StateManager getInstance(Context context) {
        if (instance == null) {
            instance = new StateManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public final void reset() {
        this.store.clear();
    }
}
