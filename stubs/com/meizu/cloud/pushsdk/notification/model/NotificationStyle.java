// Stand-in for the Meizu push SDK's notification style setting (the SDK is not served): base style, inner layout and expanded text or picture.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class NotificationStyle implements Serializable {
    private int baseStyle;
    private int innerStyle;
    private String expandableText;
    private String expandableImageUrl;

    public static NotificationStyle parse(JSONObject json) {
        NotificationStyle style = new NotificationStyle();
        if (json != null) {
            style.baseStyle = json.optInt("bs");
            style.innerStyle = json.optInt("is");
            style.expandableText = json.optString("et", null);
            style.expandableImageUrl = json.optString("ei", null);
        }
        return style;
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }

    public String getExpandableText() {
        return expandableText;
    }

    public String getExpandableImageUrl() {
        return expandableImageUrl;
    }
}
