/*
 * Runs a task once after a delay through an exact alarm that may fire while the device is idle,
 * delivered as a broadcast to a receiver that start registers. The ready flag is the shared state:
 * start clears it, and either the broadcast or cancel sets it again, so a second start fails while
 * an alarm is pending.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private Runnable task;
    private long delayMillis;
    private boolean ready;
    private AlarmReceiver receiver;
    private int alarmType;
    private String startTimeText;

    public AlarmTimer(Context context, Runnable runnable, long delayMillis) {
        this(context, runnable, delayMillis, true);
    }

    public AlarmTimer(Context context, Runnable runnable, long delayMillis, boolean rtcWakeup) {
        this.context = context.getApplicationContext();
        this.task = runnable;
        this.delayMillis = delayMillis;
        // True selects RTC_WAKEUP, which wakes the device when the alarm fires; false selects RTC,
        // which does not wake it.
        this.alarmType = rtcWakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        alarmManager = (AlarmManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        ready = true;
    }

    public boolean start() {
        String tag = StringDecoder._se_v1("").intern();
        // Refuses to start while an earlier alarm has neither fired nor been cancelled.
        if (!ready) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        ready = false;
        receiver = new AlarmReceiver();
        String action = StringDecoder._se_v1("").intern();
        // The receiver is registered before the alarm is set, so the broadcast has a listener when
        // it arrives.
        context.registerReceiver(receiver, new IntentFilter(action));

        startTimeText = String.valueOf(System.currentTimeMillis());

        Intent intent = new Intent(action);
        // The PendingIntent can be sent only once
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // The trigger is absolute wall-clock time: started at 1,000,000 ms with a delay of 5,000,
        // it fires at 1,005,000.
        alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + startTimeText);
        return true;
    }

    public void cancel() {
        // Only a pending alarm is cancelled, but the receiver is unregistered in every case, which
        // does nothing once it is null.
        if (alarmManager != null && pendingIntent != null && !ready) {
            String message = StringDecoder._se_v1("").intern() + startTimeText;
            DebugLogger.i(StringDecoder._se_v1("").intern(), message);
            alarmManager.cancel(pendingIntent);
            ready = true;
        }
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        // A failure to unregister is logged rather than thrown, so cancel and onReceive carry on.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            DebugLogger.e(StringDecoder._se_v1("").intern(), message);
        }
    }

    public class AlarmReceiver extends BroadcastReceiver {
        private AlarmReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // ready is reset and the receiver removed before the task runs, so the task may call
            // start again on this same timer.
            if (intent != null && intent.getAction().equals(StringDecoder._se_v1("").intern())) {
                String message = StringDecoder._se_v1("").intern() + startTimeText;
                DebugLogger.i(StringDecoder._se_v1("").intern(), message);
                ready = true;
                unregisterReceiver();
                task.run();
            }
        }
    }
}
