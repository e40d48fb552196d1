// Stand-in for the vivo push SDK's MessageParser (the SDK is not served): converts notification items to and from JSON and to app messages.
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MessageParser {
    private static final String TAG = "MessageParser";

    private MessageParser() {
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("targetType", item.getTargetType());
            object.put("targetContent", item.getTragetContent());
            object.put("title", item.getTitle());
            object.put("content", item.getContent());
            object.put("iconUrl", item.getIconUrl());
            object.put("coverUrl", item.getCoverUrl());
            object.put("purePicUrl", item.getPurePicUrl());
            object.put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet());
            object.put("skipType", item.getSkipType());
            object.put("skipContent", item.getSkipContent());
            if (item.getParams() != null) {
                object.put("params", new JSONObject(item.getParams()));
            }
            return object.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "cannot write item", e);
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTargetType(object.optInt("targetType"));
            item.setTragetContent(object.optString("targetContent", null));
            item.setTitle(object.optString("title", null));
            item.setContent(object.optString("content", null));
            item.setIconUrl(object.optString("iconUrl", null));
            item.setCoverUrl(object.optString("coverUrl", null));
            item.setPurePicUrl(object.optString("purePicUrl", null));
            item.setShowBigPicOnMobileNet(object.optBoolean("showBigPicOnMobileNet"));
            item.setSkipType(object.optInt("skipType"));
            item.setSkipContent(object.optString("skipContent", null));
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, params.optString(key));
                }
                item.setParams(map);
            }
            return item;
        } catch (JSONException e) {
            Logger.error(TAG, "cannot read item", e);
            return null;
        }
    }

    public static UPSNotificationMessage toUpsNotificationMessage(InsideNotificationItem item) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(item.getMsgId());
        message.setTargetType(item.getTargetType());
        message.setTragetContent(item.getTragetContent());
        message.setTitle(item.getTitle());
        message.setContent(item.getContent());
        message.setIconUrl(item.getIconUrl());
        message.setCoverUrl(item.getCoverUrl());
        message.setPurePicUrl(item.getPurePicUrl());
        message.setSkipType(item.getSkipType());
        message.setSkipContent(item.getSkipContent());
        message.setParams(item.getParams());
        return message;
    }

    public static UPSNotificationMessage toNotificationMessage(InsideNotificationItem item) {
        return toUpsNotificationMessage(item);
    }
}
