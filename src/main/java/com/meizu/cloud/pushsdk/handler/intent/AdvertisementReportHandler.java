/*
 * Handles push messages whose intent action and method both match StringDecoder constants. The
 * message is read as a MessageV3 parcelable extra; if it carries ad data, an install report is
 * sent. The message receiver is told of the arrival only when both title and content are set, and
 * then the message is processed and recorded. The Object-typed overrides cast and forward to the
 * MessageV3 versions, so callers must pass MessageV3 instances.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AliasStore;
import com.meizu.cloud.pushsdk.util.ReportUtils;

public class AdvertisementReportHandler extends AbstractMessageHandler {

    /**
     * Kept next to the base class context for AliasStore, ReportUtils and recordMessage calls;
     * assigned once in the constructor.
     */
    private Context context;

    public AdvertisementReportHandler(Context context, HandlerChain chain) {
        super(context, chain);
        this.context = context;
    }

    @Override
    public boolean isValidIntent(Intent intent) {
        DebugLogger.i(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern());
        // Both the intent action and the value from getIntentMethod must match; equals is called
        // on the constant, so a null action or method gives false instead of throwing.
        return StringDecoder.decode("").intern().equals(intent.getAction()) && StringDecoder.decode("").intern().equals(getIntentMethod(intent));
    }

    @Override
    public void reportUploadObject(Object messageV3) {
        // Any argument that is not a MessageV3 causes a ClassCastException here.
        reportUpload((MessageV3) messageV3);
    }//reportUploadObject

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }//parseIntent

    public void reportUpload(MessageV3 message) {
        ReportUtils.uploadReport(getContext(), message.getUploadDataPackageName(), message.getDeviceId(),
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }//reportUpload

    public MessageV3 parseMessage(Intent intent) {
        // Returns null when the extra is absent, and handleMessage then returns without doing
        // anything.
        return intent.getParcelableExtra(StringDecoder.decode("").intern());
    }

    @Override
    public int getMaxSize() {
        // Fixed at 1048576, which is 1024 × 1024; the arrival and result handlers in this package
        // return 128 and 32768.
        return 1048576;
    }//getMaxSize

    /**
     * Returns quietly when there is no advertisement option or its ad package is empty. Otherwise
     * it stores the current time under the ad package in AliasStore and then reports installation,
     * passing the install package rather than the ad package.
     */
    private void reportAdvertisement(final MessageV3 message) {
        if (message.getAdvertisementOption() == null) {
            return;
        }//if-if

        if (TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            return;
        }//if-if

        AliasStore.putTimestamp(context, message.getAdvertisementOption().getAdPackage(), System.currentTimeMillis());
        ReportUtils.reportAdInstallation(context, message.getAdvertisementOption().getAdInstallPackage(),
                message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }//reportAdvertisement

    public void handleMessage(MessageV3 message, NotificationCallback callback) {
        if (message == null) {
            return;
        }//if

        // Called before the arrival check, so the ad report and timestamp happen even when no
        // receiver is set or the title or content is empty.
        reportAdvertisement(message);
        if (!TextUtils.isEmpty(message.getTitle()) && !TextUtils.isEmpty(message.getContent())
                && getMessageReceiver() != null) {
            getMessageReceiver().onNotificationArrived(this.getContext(), MzPushMessage.fromMessageV3(message));
        }//if-if-if-if

        // Processing and recording run whether or not the arrival callback was made.
        processMessage(message);
        recordMessage(context, message);
    }//handleMessage

    @Override
    public void handleMessage(Object message, NotificationCallback callback) {
        handleMessage((MessageV3) message, callback);
    }//handleMessage

}//AdvertisementReportHandler
