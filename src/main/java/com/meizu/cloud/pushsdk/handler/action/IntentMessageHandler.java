/*
 * Turns push intents that carry a MessageV3 payload into notifications, callbacks and reports as
 * one handler in a HandlerChain. The base class calls the Object-typed overrides, which cast to
 * MessageV3 and forward to typed methods. An intent is accepted in shouldHandleIntent, turned into
 * a MessageV3 by parseMessageV3, and then classified by computeDisplayState. Depending on that
 * state, the message is built and shown through a style-specific notification, scheduled for later
 * through AlarmManager, or passed to the app through a CallbackSender. Arrival and click events
 * are reported through ReportUtils.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushSdkHelper;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.callback.CallbackSender;
import com.meizu.cloud.pushsdk.notification.AbstractNotification;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PurePictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.flyme.PicNotification;
import com.meizu.cloud.pushsdk.notification.flyme.StandardNotification;
import com.meizu.cloud.pushsdk.notification.flyme.TextNotification;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.notification.style.AndroidPicNotification;
import com.meizu.cloud.pushsdk.notification.style.AndroidTextNotification;
import com.meizu.cloud.pushsdk.notification.style.LargeIconHandler;
import com.meizu.cloud.pushsdk.notification.style.VideoStyleHandler;
import com.meizu.cloud.pushsdk.util.AliasStore;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.ReportUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentMessageHandler extends AbstractMessageHandler {

    /**
     * Both arguments go straight to AbstractMessageHandler. next is the following handler in the
     * chain.
     */
    public IntentMessageHandler(Context context, HandlerChain next) {
        super(context, next);
    }

    /**
     * Returns a display code from 0 to 5, and the checks run in a fixed order. Bright remind while
     * the screen is not interactive gives 4. Otherwise an ad install package decides between 5 and
     * 0. Otherwise a timed display gives 1, 2 or 3. Anything else gives 0. The ad and
     * timed-display branches also send reports as a side effect.
     */
    public int computeDisplayState(MessageV3 message) {
        int deny = 0;
        int pullIn = 1;
        int exactIn = 2;
        int exactOut = 3;
        int ad_download = 4;
        int ad_installed = 5;
        BrightRemindSetting brightRemindSetting = message.getBrightRemindSetting();
        // The null check reads the setting into a local, but the flag itself is read again through
        // message.getBrightRemindSetting(). Both calls are expected to return the same object.
        if (brightRemindSetting != null && message.getBrightRemindSetting().getIsBrightRemind() && !MzSystemUtils.isInteractive(getContext())) {
            return ad_download;
        }
        // When an install package is present, this branch always returns, so a timed-display
        // setting on the same message is never looked at.
        if (message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdInstallPackage())) {
            long time = AliasStore.getAdPackageTime(getContext(), message.getAdvertisementOption().getAdPackage());
            String checkAliasTime = StringDecoder._se_v1("").intern() + time;
            DebugLogger.i(StringDecoder._se_v1("").intern(), checkAliasTime);
            // A stored time of 0 means no time was recorded for the ad package, and the result is
            // deny.
            if (time != 0) {
                // 14 days
                if (time + 1209600000L > System.currentTimeMillis()) {
                    ReportUtils.reportAdInstalled(getContext(), message.getAdvertisementOption().getAdInstallPackage(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
                    return ad_installed;
                }
            }
            return deny;
        }
        if (message.getTimeDisplaySetting() != null && message.getTimeDisplaySetting().isTimeDisplay()) {
            Long endTime = Long.valueOf(message.getTimeDisplaySetting().getEndShowTime());
            int endShowTime = 2200;
            int startShowTime = 2201;
            int cancelShowTime = 2202;
            // The end time is checked before the start time. A message past both times is reported
            // with 2200 and returns pullIn. Example: start=1000, end=2000, now=2500 gives 1;
            // now=1500 gives 2 with 2201; now=500 gives 3 with 2202.
            if (System.currentTimeMillis() > endTime) {
                ReportUtils.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), endShowTime, message.getTaskId(), message.getDeviceId());
                return pullIn;
            }
            Long startTime = Long.valueOf(message.getTimeDisplaySetting().getStartShowTime());
            if (System.currentTimeMillis() > startTime) {
                ReportUtils.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), startShowTime, message.getTaskId(), message.getDeviceId());
                return exactIn;
            }
            ReportUtils.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), cancelShowTime, message.getTaskId(), message.getDeviceId());
            return exactOut;
        }
        return deny;
    }

    @Override
    public NotificationCallback createNotification(Object message) {
        return buildNotification((MessageV3) message);
    }

    /**
     * A null callback is ignored. onNotificationShown runs only after show returns, so a show that
     * throws is not counted as shown.
     */
    public void showNotification(MessageV3 message, NotificationCallback notification) {
        if (notification != null) {
            notification.show(message);
            onNotificationShown(message);
        }
    }

    @Override
    public void showNotification(Object message, NotificationCallback notification) {
        showNotification(((MessageV3) message), notification);
    }

    @Override
    public void sendToCallback(Object message) {
        sendMessageToCallback(((MessageV3) message));
    }

    @Override
    public void reportArrived(Object message) {
        reportMessageArrived(((MessageV3) message));
    }

    @Override
    public void reportClicked(Object message) {
        reportMessageClicked(((MessageV3) message));
    }

    @Override
    public int getMessageType() {
        return 4;
    }

    @Override
    public boolean shouldHandleIntent(Intent message) {
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, StringDecoder._se_v1("").intern());
        if (!canReceiveMessage(0, getPushServicePackageName(message))) {
            return false;
        }
        String action = message.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String method = getIntentMethod(message);
            if (StringDecoder._se_v1("").intern().equals(method)) {
                return true;
            }
        }
        // This path is reached even after the action matched but the method did not. It accepts
        // only intents whose method is empty.
        if (TextUtils.isEmpty(getIntentMethod(message))) {
            String packageName = message.getStringExtra(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(packageName) && isTargetPackage(packageName)) {
                DebugLogger.e(tag, StringDecoder._se_v1("").intern());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isMessageForTarget(Object message, String target) {
        return checkMessageTarget(((MessageV3) message), target);
    }

    @Override
    public Object parseMessage(Intent message) {
        return parseMessageV3(message);
    }

    @Override
    public boolean isPackageAvailable(Object message) {
        return isPackageAvailable(((MessageV3) message));
    }

    @Override
    public int getDisplayState(Object message) {
        return computeDisplayState(((MessageV3) message));
    }

    @Override
    public void scheduleDisplay(Object message) {
        scheduleTimedDisplay(((MessageV3) message));
    }

    /**
     * The builder gets its click package from the self-defined JSON. The receiver can then adjust
     * it before a style is chosen, so the receiver's changes apply to every style. A missing
     * style, an unknown base style, or an unknown inner style all fall back to
     * DefaultNotification, so the result is never null.
     */
    public NotificationCallback buildNotification(MessageV3 message) {
        PushNotificationBuilder builder = new PushNotificationBuilder(getContext());
        builder.setClickPackageName(getSelfDefineValue(message));
        getReceiver().updateNotificationBuilder(builder);
        AbstractNotification notification = null;
        String tag = StringDecoder._se_v1("").intern();
        if (message.getNotificationStyle() != null) {
            int baseStyle = message.getNotificationStyle().getBaseStyle();
            String videoStyleLog = StringDecoder._se_v1("").intern();
            // The FLYME and ANDROID base styles each map the same four inner layouts to their own
            // classes. The video layout uses VideoStyleHandler under both, and PURE_PICTURE
            // ignores the inner style.
            if (BaseStyleModel.FLYME.getCode() == baseStyle) {
                int innerStyle = message.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notification = new StandardNotification(getContext(),builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notification = new TextNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notification = new PicNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyle) {
                    DebugLogger.i(tag, videoStyleLog);
                    notification = new VideoStyleHandler(getContext(), builder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() == baseStyle) {
                notification = new PurePictureNotification(getContext(), builder);
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
            } else if (BaseStyleModel.ANDROID.getCode() == baseStyle) {
                int innerStyle = message.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notification = new LargeIconHandler(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notification = new AndroidTextNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notification = new AndroidPicNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyle) {
                    DebugLogger.i(tag, videoStyleLog);
                    notification = new VideoStyleHandler(getContext(), builder);
                }
            }
        }
        if (notification == null) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            notification = new DefaultNotification(getContext(), builder);
        }
        return notification;
    }

    /**
     * When no URI package is named, the message counts as available. Otherwise availability
     * depends on whether that package is installed on the device.
     */
    public boolean isPackageAvailable(MessageV3 message) {
        String uriPackageName = message.getUriPackageName();
        if (!TextUtils.isEmpty(uriPackageName)) {
            return MzSystemUtils.isPackageInstalled(getContext(), uriPackageName);
        }
        return true;
    }

    public boolean checkMessageTarget(MessageV3 message, String target) {
        return matchesTarget(message, target);
    }

    /**
     * The method value decides which extra holds the message body. The remaining fields all come
     * from the intent's own extras, except the package name, which is this app's own.
     */
    public MessageV3 parseMessageV3(Intent intent) {
        String method = getIntentMethod(intent);
        String messageKey = StringDecoder._se_v1("").intern().equals(method)
                ? StringDecoder._se_v1("").intern()
                : StringDecoder._se_v1("").intern();
        String messageContent = intent.getStringExtra(messageKey);
        return MessageV3.parse(getContext().getPackageName(), getPushServicePackageName(intent), getPushTimestamp(intent),
                getDeviceId(intent), getTaskId(intent), getSeqId(intent), messageContent, getStatisticsInfo(intent),
                getPlatformExtra(intent));
    }

    /**
     * Schedules NotificationService to receive the message at its start show time. Null is never
     * checked, so this expects a message whose TimeDisplaySetting is set and whose start time is a
     * numeric millisecond string.
     */
    public void scheduleTimedDisplay(MessageV3 message) {
        AlarmManager aManager = (AlarmManager) getContext().getSystemService(StringDecoder._se_v1("").intern());
        // The intent is limited to the message's package and also tagged with it as a category. It
        // carries the MessageV3 itself as an extra, so the service can rebuild the notification
        // when the alarm fires.
        Intent noticeIntent = new Intent(getContext(), NotificationService.class);
        noticeIntent.setPackage(message.getPackageName());
        noticeIntent.addCategory(message.getPackageName());
        // Adding the current millis to the data URI makes each intent differ under
        // Intent.filterEquals. Without it, a later schedule with request code 0 would match an
        // earlier PendingIntent instead of creating its own.
        Uri uri = Uri.parse(StringDecoder._se_v1("").intern()
                + System.currentTimeMillis());
        noticeIntent.setData(uri);
        noticeIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        noticeIntent.setAction(StringDecoder._se_v1("").intern());
        noticeIntent.putExtra(StringDecoder._se_v1("").intern(), message);
        noticeIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        int level;
        // When the checker returns true the PendingIntent is created immutable; otherwise it is
        // created one-shot.
        if (MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            level = PendingIntent.FLAG_IMMUTABLE;
        } else {
            level = PendingIntent.FLAG_ONE_SHOT;
        }
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, noticeIntent, level);
        String startShowTimeStr = message.getTimeDisplaySetting().getStartShowTime();
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder._se_v1("").intern());
        String dateStr = null;
        if (!TextUtils.isEmpty(startShowTimeStr)) {
            dateStr = sdf.format(new Date(Long.valueOf(startShowTimeStr)));
        }
        // This value is a delay measured from now, not an absolute time. Example: a start time
        // 60,000 ms after now gives 60000 here and logs 60 seconds.
        long triggerAtMillis = Long.valueOf(startShowTimeStr) - System.currentTimeMillis();
        String stringBuilder = StringDecoder._se_v1("").intern()
                + (triggerAtMillis / 1000)
                + StringDecoder._se_v1("").intern() + dateStr;
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, stringBuilder);
        if (aManager != null) {
            DebugLogger.i(tag, StringDecoder._se_v1("").intern());
            // ELAPSED_REALTIME_WAKEUP counts from boot, so the delay is added to elapsedRealtime
            // rather than to wall-clock time. This keeps the alarm correct even if the user
            // changes the clock, and it wakes the device.
            aManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerAtMillis, pendingIntent);

        } else {
            if (aManager != null) {
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                aManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerAtMillis, pendingIntent);
            }
        }
    }

    /**
     * Builds the same kind of NotificationService intent as scheduleTimedDisplay, with a unique
     * data URI and the message as an extra. Here it is handed straight to the CallbackSender,
     * addressed to the upload-data package.
     */
    public void sendMessageToCallback(MessageV3 message) {
        Intent noticeIntent = new Intent(getContext(), NotificationService.class);
        noticeIntent.setPackage(message.getPackageName());
        noticeIntent.addCategory(message.getPackageName());
        Uri uri = Uri.parse(StringDecoder._se_v1("").intern()
                + System.currentTimeMillis());
        noticeIntent.setData(uri);
        noticeIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        noticeIntent.setAction(StringDecoder._se_v1("").intern());
        noticeIntent.putExtra(StringDecoder._se_v1("").intern(), message);
        noticeIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        CallbackSender callbackSender = PushSdkHelper.getInstance(getContext()).getCallbackSender();
        // When PushSdkHelper has no CallbackSender, the message is dropped without any log or
        // error.
        if (callbackSender != null) {
            callbackSender.send(noticeIntent, message.getUploadDataPackageName());
        }
    }

    /**
     * The report goes to the upload-data package, not the display package. The message's
     * delayed-report millis are passed through unchanged.
     */
    public void reportMessageArrived(MessageV3 message) {
        ReportUtils.reportArrived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp(),
                message.getDelayedReportMillis());
    }

    /**
     * This uses the same identifiers as reportMessageArrived, so the click and arrival reports for
     * one message share the device, task and sequence ids.
     */
    public void reportMessageClicked(MessageV3 message) {
        ReportUtils.reportClicked(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp(),
                message.getDelayedReportMillis());
    }

    /**
     * Reads one key from the self-defined JSON string. It returns null when the string is empty,
     * when it is not valid JSON, or when the key is missing, since JSONObject.getString throws
     * JSONException for a missing key. That null becomes the builder's click package.
     */
    private String getSelfDefineValue(MessageV3 message) {
        String selfDefineContentString = MzPushMessage.fromMessageV3(message).getSelfDefineContentString();
        if (!TextUtils.isEmpty(selfDefineContentString)) {
            try {
                JSONObject jsonObject = new JSONObject(selfDefineContentString);
                return jsonObject.getString(StringDecoder._se_v1("").intern());
            } catch (JSONException e) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return null;
    }
}
