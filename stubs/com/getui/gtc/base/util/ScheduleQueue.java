// Stand-in for the Getui GTC SDK's ScheduleQueue (the SDK is not served): runs jobs in turn on one background looper; a job given a delay runs again every delay (the tasks check their own intervals); a job that fails is logged and not run again.
package com.getui.gtc.base.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public final class ScheduleQueue {
    private static final String TAG = "ScheduleQueue";
    private static final ScheduleQueue instance = new ScheduleQueue();
    private final Handler handler;

    private ScheduleQueue() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable runnable) {
        handler.post(job(runnable, 0));
    }

    public void addSchedule(Runnable runnable, long delayMillis) {
        handler.postDelayed(job(runnable, delayMillis), delayMillis);
    }

    /** The runnable as the looper runs it: one given a delay is queued again before it runs. */
    private Runnable job(final Runnable runnable, final long delayMillis) {
        return new Runnable() {
            @Override
            public void run() {
                if (delayMillis > 0) {
                    handler.postDelayed(this, delayMillis);
                }
                try {
                    runnable.run();
                } catch (Throwable e) {
                    handler.removeCallbacks(this);
                    Log.w(TAG, "job failed, not run again", e);
                }
            }
        };
    }
}
