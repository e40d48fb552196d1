// Stand-in for the Meizu push SDK's SubTagsStatus (the SDK is not served): push id and the subscribed tags.
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubTagsStatus extends BasicPushStatus {
    private String pushId;
    // Filled by parseValue, which the parent's constructor calls before any field initializer of this class would run.
    private List<String> tags;

    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        pushId = value.optString("pushId", null);
        JSONArray array = value.optJSONArray("tags");
        tags = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.optString(i));
            }
        }
    }

    public String getPushId() {
        return pushId;
    }

    public List<String> getTagList() {
        return tags != null ? tags : new ArrayList<String>();
    }
}
