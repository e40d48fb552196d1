/*
 * Keeps track of one Activity at a time through the shared instance. The Activity is held only by
 * a weak reference, so the tracker does not keep a destroyed screen alive.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    public static final ActivityTracker instance = new ActivityTracker();

    public WeakReference<Activity> activityRef;

    /**
     * Returns null both when nothing is registered and when the registered activity has already
     * been garbage-collected.
     */
    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * While a live activity is held, a newcomer is refused: it is finished and false is returned.
     * If the earlier activity was collected, the newcomer replaces it and true is returned.
     */
    public boolean register(Activity activity) {
        String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            activity.finish();
            HMSLog.i(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        activityRef = new WeakReference<>(activity);
        return true;
    }

    public void unregister(Activity activity) {
        String tag = StringDecoder._se_v1("").intern();
        HMSLog.i(tag, StringDecoder._se_v1("").intern());
        Activity currentActivity = getActivity();
        // Only the activity currently held clears the reference. A different or stale activity
        // leaves it untouched.
        if (activity != null && activity.equals(currentActivity)) {
            HMSLog.i(tag, StringDecoder._se_v1("").intern());
            this.activityRef = null;
        }
    }
}
