// Stand-in for the Meizu push SDK's MessageV3 (the SDK is not served): a push message with its statistics fields and display settings, parsed from its JSON.
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String pushTimestamp;
    private String title;
    private String content;
    private String packageName;
    private String uploadDataPackageName;
    private String uriPackageName;
    private int clickType;
    private String activity;
    private String webUrl;
    private String throughMessage;
    private String notificationMessage;
    private long delayedReportMillis;
    private boolean showBigPicture;
    private HashMap<String, String> paramsMap = new HashMap<>();
    private NotificationStyle notificationStyle;
    private TimeDisplaySetting timeDisplaySetting;
    private AdvertisementOption advertisementOption;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;
    private AppIconSetting appIconSetting;
    private BrightRemindSetting brightRemindSetting;

    public MessageV3() {
    }

    protected MessageV3(Parcel in) {
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        pushTimestamp = in.readString();
        title = in.readString();
        content = in.readString();
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        uriPackageName = in.readString();
        clickType = in.readInt();
        activity = in.readString();
        webUrl = in.readString();
        throughMessage = in.readString();
        notificationMessage = in.readString();
        delayedReportMillis = in.readLong();
        showBigPicture = in.readByte() != 0;
        paramsMap = (HashMap<String, String>) in.readSerializable();
        notificationStyle = (NotificationStyle) in.readSerializable();
        timeDisplaySetting = (TimeDisplaySetting) in.readSerializable();
        advertisementOption = (AdvertisementOption) in.readSerializable();
        advanceSetting = (AdvanceSetting) in.readSerializable();
        advanceSettingEx = (AdvanceSettingEx) in.readSerializable();
        appIconSetting = (AppIconSetting) in.readSerializable();
        brightRemindSetting = (BrightRemindSetting) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(pushTimestamp);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(uriPackageName);
        dest.writeInt(clickType);
        dest.writeString(activity);
        dest.writeString(webUrl);
        dest.writeString(throughMessage);
        dest.writeString(notificationMessage);
        dest.writeLong(delayedReportMillis);
        dest.writeByte((byte) (showBigPicture ? 1 : 0));
        dest.writeSerializable(paramsMap);
        dest.writeSerializable(notificationStyle);
        dest.writeSerializable(timeDisplaySetting);
        dest.writeSerializable(advertisementOption);
        dest.writeSerializable(advanceSetting);
        dest.writeSerializable(advanceSettingEx);
        dest.writeSerializable(appIconSetting);
        dest.writeSerializable(brightRemindSetting);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    // Message received from the push service: the JSON content carries title, content and settings.
    public static MessageV3 parse(String packageName, String pushServicePackageName, String pushTimestamp,
                                  String deviceId, String taskId, String seqId, String messageContent,
                                  String statisticsInfo, String platformExtra) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = packageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.notificationMessage = messageContent;
        message.readContent(messageContent);
        return message;
    }

    // Message rebuilt from its serializable form.
    public static MessageV3 parse(String packageName, String deviceId, String taskId, MPushMessage pushMessage) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = packageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        if (pushMessage != null) {
            message.title = pushMessage.getTitle();
            message.content = pushMessage.getContent();
            message.clickType = pushMessage.getClickType();
            message.activity = pushMessage.getActivity();
            message.webUrl = pushMessage.getWebUrl();
            if (pushMessage.getPackageName() != null) {
                message.uploadDataPackageName = pushMessage.getPackageName();
            }
            if (pushMessage.getParams() != null) {
                message.paramsMap.putAll(pushMessage.getParams());
            }
        }
        return message;
    }

    // Message carrying only what a result report needs.
    public static MessageV3 parse(String packageName, String taskId, String messageType, String uploadDataPackageName,
                                  String deviceId, String seqId, String advertisementOption,
                                  boolean showBigPicture, long pushTimestamp) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.taskId = taskId;
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.seqId = seqId;
        message.showBigPicture = showBigPicture;
        message.pushTimestamp = String.valueOf(pushTimestamp);
        if (advertisementOption != null) {
            message.advertisementOption = AdvertisementOption.parse(advertisementOption);
        }
        return message;
    }

    void readContent(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            title = object.optString("title", null);
            content = object.optString("content", null);
            clickType = object.optInt("clickType");
            activity = object.optString("activity", null);
            webUrl = object.optString("url", null);
            uriPackageName = object.optString("pkg", null);
            delayedReportMillis = object.optLong("delayReport");
            JSONObject params = object.optJSONObject("parameters");
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    paramsMap.put(key, params.optString(key));
                }
            }
            JSONObject extra = object.optJSONObject("extra");
            if (extra != null) {
                notificationStyle = NotificationStyle.parse(extra.optJSONObject("ns"));
                timeDisplaySetting = TimeDisplaySetting.parse(extra.optJSONObject("ts"));
                advanceSetting = AdvanceSetting.parse(extra.optJSONObject("as"));
                advanceSettingEx = AdvanceSettingEx.parse(extra.optJSONObject("as_ex"));
                appIconSetting = AppIconSetting.parse(extra.optJSONObject("is"));
                brightRemindSetting = BrightRemindSetting.parse(extra.optJSONObject("bs"));
                if (extra.has("ad")) {
                    advertisementOption = AdvertisementOption.parse(extra.optString("ad"));
                }
            }
        } catch (Exception ignored) {
            // not JSON: the message carries no notification content
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public boolean isShowBigPicture() {
        return showBigPicture;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    public AppIconSetting getAppIconSetting() {
        return appIconSetting;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    @Override
    public String toString() {
        return "MessageV3{taskId=" + taskId + ", seqId=" + seqId + ", deviceId=" + deviceId
                + ", title=" + title + ", content=" + content + ", package=" + uploadDataPackageName + "}";
    }
}
