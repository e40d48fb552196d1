/*
 * Queues outgoing service intents and starts them all when a broadcast with the registered action
 * arrives. The constructor registers the receiver on the application context. enqueue first drops
 * the oldest queued intent whose MessageV3 names the same package (compared ignoring case), then
 * appends the new one. On the broadcast, flushQueue empties the queue in order. It turns off
 * sound, lights and vibration on every intent but the last, then hands each one to SerialExecutor,
 * which waits a second and calls startService.
 */
package com.meizu.cloud.pushsdk.handler.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.thread.SerialExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DelayedIntentSender {

    private Context context;
    /**
     * Stays null until the first enqueue; order is send order, so the newest intent is always
     * last.
     */
    private List<Intent> intentQueue;
    private BroadcastReceiver receiver;

    public DelayedIntentSender(Context context) {
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Static accessor that lets the anonymous Runnable in sendIntent reach the application
     * context.
     */
    public static Context getContext(DelayedIntentSender delayedIntentSender) {
        return delayedIntentSender.context;
    }

    private void flushQueue() {
        if (intentQueue == null || intentQueue.size() == 0) {
            return;
        }
        // Position of the last intent, which is the only one whose alerts stay on. With three
        // queued intents, indexes 0 and 1 are muted and index 2 (max - 1) keeps its sound, lights
        // and vibration.
        int max = intentQueue.size();
        int i = 0;
        for (Iterator iterator = intentQueue.iterator(); iterator.hasNext(); ) {
            Intent intent = (Intent) iterator.next();
            if (i != max - 1) {
                disableNotifyAlerts(intent);
            }
            sendIntent(intent);
            // Removing each intent as it goes leaves the queue empty when the loop ends;
            // sendIntent only schedules work, so the loop finishes before any service starts.
            iterator.remove();
            i++;
        }
    }

    /**
     * 禁用掉除最后一次以外的所有消息的铃声震动提醒
     */
    private void disableNotifyAlerts(Intent intent) {
        // An intent without a MessageV3, or whose message lacks either settings object, is left
        // unchanged.
        MessageV3 messageV3 = intent.getParcelableExtra(apkmanager.stringen.v1.StringDecoder.decode("").intern());
        if (messageV3 == null) {
            return;
        }
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        if (advanceSetting == null || advanceSettingEx == null) {
            return;
        }
        // Clears the sound title and the three notify-type flags on the message object itself.
        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }

    private void sendIntent(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String tag = apkmanager.stringen.v1.StringDecoder.decode("").intern();
                try {
                    // The one-second wait runs on the executor thread, not on the thread that
                    // called flushQueue.
                    Thread.sleep(1000);
                    DebugLogger.d(tag,
                            apkmanager.stringen.v1.StringDecoder.decode("").intern() +
                                    intent);
                    getContext(DelayedIntentSender.this).startService(intent);
                } catch (Exception e) {
                    // Any failure, including interruption or startService being refused, is only
                    // logged; the intent is not queued again.
                    DebugLogger.e(tag,
                            apkmanager.stringen.v1.StringDecoder.decode("").intern() +
                                    e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(apkmanager.stringen.v1.StringDecoder.decode("").intern());
        // The receiver object is built once and reused; registerReceiver is reached only from the
        // constructor.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The action is checked again, ignoring case, before flushing.
                    if (!apkmanager.stringen.v1.StringDecoder.decode("").intern().equalsIgnoreCase(action)) {
                        return;
                    }
                    onReceiverTriggered(DelayedIntentSender.this);
                }
            };
        }
        // Registered with no Handler, so onReceive and the flush run on the main thread.
        context.registerReceiver(receiver, intentFilter);
    }

    public static void onReceiverTriggered(DelayedIntentSender delayedIntentSender) {
        delayedIntentSender.flushQueue();
    }

    public void enqueue(Intent intent, String messagePkgName) {
        // A null intent or an empty package name is ignored, and the queue is not created.
        if (intent == null || TextUtils.isEmpty(messagePkgName)) {
            return;
        }
        if (intentQueue != null) {
            for (Iterator iterator = intentQueue.iterator(); iterator.hasNext(); ) {
                Intent item = (Intent) iterator.next();
                MessageV3 messageV3 = item.getParcelableExtra(apkmanager.stringen.v1.StringDecoder.decode("").intern());
                if (messageV3 == null) {
                    continue;
                }
                if (messageV3.getUploadDataPackageName() == null) {
                    continue;
                }
                if (!messagePkgName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    continue;
                }
                // The break must follow right away: the list was changed directly rather than
                // through the iterator, so another iterator.next() would throw
                // ConcurrentModificationException. Only the first match is removed.
                intentQueue.remove(item);
                break;
            }
        } else {
            // Created here on the first enqueue; until then flushQueue returns early on its null
            // check.
            intentQueue = new ArrayList<>();
        }
        intentQueue.add(intent);
        DebugLogger.d(apkmanager.stringen.v1.StringDecoder.decode("").intern(), apkmanager.stringen.v1.StringDecoder.decode("").intern() + intentQueue);
    }
}
