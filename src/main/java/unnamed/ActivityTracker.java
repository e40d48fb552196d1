/*
 * Listens to Android activity lifecycle events and, in each callback, only passes the activity
 * (and in onActivitySaveInstanceState also the outgoing Bundle) to
 * NullChecks.checkParameterIsNotNull with a label from StringDecoder.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Holds no fields, so each callback is independent of the others and of the order in which the
 * framework calls them.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is left unchecked because Android passes null for it when the
        // activity is not being restored.
        NullChecks.checkParameterIsNotNull(activity, StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        NullChecks.checkParameterIsNotNull(activity, StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        NullChecks.checkParameterIsNotNull(activity, StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        NullChecks.checkParameterIsNotNull(activity, StringDecoder.decode("").intern());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        NullChecks.checkParameterIsNotNull(activity, StringDecoder.decode("").intern());
        // The Bundle is checked after the activity.
        NullChecks.checkParameterIsNotNull(outState, StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        NullChecks.checkParameterIsNotNull(activity, StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        NullChecks.checkParameterIsNotNull(activity, StringDecoder.decode("").intern());
    }
}
