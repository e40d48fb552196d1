// Stand-in for the vivo push SDK's UPSNotificationMessage (the SDK is not served): a notification message as handed to the app.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private long msgId;
    private int targetType;
    private String tragetContent;
    private String title;
    private String content;
    private String iconUrl;
    private String coverUrl;
    private String purePicUrl;
    private int skipType;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();

    public final long getMsgId() {
        return this.msgId;
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public final String getTragetContent() {
        return this.tragetContent;
    }

    public final void setTragetContent(String tragetContent) {
        this.tragetContent = tragetContent;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getPurePicUrl() {
        return this.purePicUrl;
    }

    public final void setPurePicUrl(String purePicUrl) {
        this.purePicUrl = purePicUrl;
    }

    public final int getSkipType() {
        return this.skipType;
    }

    public final void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public final String getSkipContent() {
        return this.skipContent;
    }

    public final void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public final Map<String, String> getParams() {
        return this.params;
    }

    public final void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{msgId=" + this.msgId + ", skipType=" + this.skipType + "}";
    }
}
