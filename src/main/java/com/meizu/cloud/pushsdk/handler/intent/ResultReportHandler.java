/*
 * Turns a result-report intent into a MessageRecord and reports that result. parseResult reads the
 * message fields, status, tag and retry count from string, boolean, long and int extras, then
 * builds a MessageV3 with this app's package name and wraps it in a record. The record then goes
 * one of two ways. reportUploadObject maps its status to one of four ReportUtils result reports,
 * while handleMessage logs the status and passes it to NotificationHelper.reportStatus. Both
 * Object-typed overrides cast to MessageRecord, so any other type throws ClassCastException.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.filter.model.MessageRecord;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.zip.NotificationHelper;
import com.meizu.cloud.pushsdk.util.ReportUtils;

public class ResultReportHandler extends AbstractMessageHandler {

    /**
     * Unlike the other two handlers, no context field is kept; every call goes through
     * getContext().
     */
    public ResultReportHandler(Context context, HandlerChain chain) {
        super(context, chain);
    }//Constructor

    @Override
    public boolean isValidIntent(Intent intent) {
        DebugLogger.i(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern());
        // Both checks must pass, and a null action or method gives false because equals is called
        // on the constant.
        return StringDecoder.decode("").intern().equals(intent.getAction()) && StringDecoder.decode("").intern().equals(getIntentMethod(intent));
    }

    @Override
    public void reportUploadObject(Object record) {
        handleResultCode((MessageRecord) record);
    }//reportUploadObject

    @Override
    public Object parseIntent(Intent intent) {
        return parseResult(intent);
    }//parseIntent

    public MessageRecord parseResult(Intent intent) {
        // Missing string extras come back as null and are passed to MessageV3.parse unchanged.
        String taskId = intent.getStringExtra(StringDecoder.decode("").intern());
        String deviceId = intent.getStringExtra(StringDecoder.decode("").intern());
        String seqId = intent.getStringExtra(StringDecoder.decode("").intern());
        String pkgName = intent.getStringExtra(StringDecoder.decode("").intern());
        String messageType = intent.getStringExtra(StringDecoder.decode("").intern());
        String advertisementOption = intent.getStringExtra(StringDecoder.decode("").intern());
        // An absent flag defaults to false and an absent timestamp to 0L.
        boolean showBigPictureFlag = intent.getBooleanExtra(StringDecoder.decode("").intern(), false);
        long pushTimeStamp = intent.getLongExtra(StringDecoder.decode("").intern(), 0L);
        String logMessage = StringDecoder.decode("").intern() + deviceId + StringDecoder.decode("").intern()
                + seqId + StringDecoder.decode("").intern() + pkgName + StringDecoder.decode("").intern()
                + taskId;
        DebugLogger.i(StringDecoder.decode("").intern(), logMessage);
        // The first argument is this app's own package name from the context; the pkgName extra is
        // passed separately.
        MessageV3 message = MessageV3.parse(this.getContext().getPackageName(),
                taskId, messageType, pkgName, deviceId, seqId, advertisementOption, showBigPictureFlag, pushTimeStamp);
        MessageRecord record = new MessageRecord(message);
        String tag = intent.getStringExtra(StringDecoder.decode("").intern());
        // A missing status defaults to 0, so an intent with no status extra ends up in the ignored
        // branch of handleResultCode. Missing retries also default to 0, and a missing tag stays
        // null.
        int status = intent.getIntExtra(StringDecoder.decode("").intern(), 0);
        int retries = intent.getIntExtra(StringDecoder.decode("").intern(), 0);
        record.setStatus(status);
        record.setTag(tag);
        record.setRetries(retries);
        return record;
    }//parseResult

    @Override
    public int getMaxSize() {
        return 32768;
    }//getMaxSize

    public void handleResultCode(MessageRecord record) {
        // Status 1 is reported as accepted, 0 as ignored, -1 as failed and -2 as rejected. Any
        // other value, for example 2, falls to default and is neither logged nor reported. Each
        // branch passes the same message fields plus the delayed report millis.
        switch (record.getStatus()) {
            case 1:
                DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern());
                ReportUtils.reportResultAccepted(this.getContext(), record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(), record.getMessage().getTaskId(), record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),record.getMessage().getDelayedReportMillis());
                break;
            case 0:
                DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern());
                ReportUtils.reportResultIgnored(this.getContext(), record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(), record.getMessage().getTaskId(), record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),record.getMessage().getDelayedReportMillis());
                break;
            case -1:
                DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern());
                ReportUtils.reportResultFailed(this.getContext(), record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(), record.getMessage().getTaskId(), record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),record.getMessage().getDelayedReportMillis());
                break;
            case -2:
                DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern());
                ReportUtils.reportResultRejected(this.getContext(), record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(), record.getMessage().getTaskId(), record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),record.getMessage().getDelayedReportMillis());
                break;
            default:
                break;
        }//switch
    }//handleResultCode

    public void logAndReportStatus(MessageRecord record, NotificationCallback callback) {
        // The raw status number is appended to a decoded prefix for the log. It is then forwarded
        // unmapped to NotificationHelper along with the upload package name.
        String ls = StringDecoder.decode("").intern() + record.getStatus();
        DebugLogger.e(StringDecoder.decode("").intern(), ls);
        NotificationHelper.reportStatus(this.getContext(), record.getMessage().getUploadDataPackageName(), record.getStatus());
    }//logAndReportStatus

    @Override
    public void handleMessage(final Object record, final NotificationCallback callback) {
        // This path only logs and reports the status; the ReportUtils result reports are sent
        // through reportUploadObject, not here.
        logAndReportStatus((MessageRecord) record, callback);
    }//handleMessage
}//ResultReportHandler
