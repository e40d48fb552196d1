/*
 * Decides whether a push message passes a filter rule given as a JSON string, and pulls a target
 * value out of a message's notification JSON. isMatch first turns the string into a FilterRule
 * through parseRule, whose field defaults act as wildcards. It then checks expiry, title, content,
 * task id and a type-specific keyword in that order, logging and returning false at the first
 * failed check. extractTargetValue reads a nested value and falls back to a top-level one. Target
 * is a separate holder for three names parsed from its own JSON string.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterRule {
    /**
     * "-1" means the rule applies to every task id; any other value must equal the message's task
     * id.
     */
    private String taskId = String.valueOf(-1);
    /**
     * An empty title or content matches any message, since String.contains("") is true.
     */
    private String title = "";
    private String content = "";
    /**
     * Expiry in seconds since the epoch. It stays 0 when the rule has no such key, and isMatch
     * then treats the rule as expired.
     */
    private int expireTime;
    /**
     * -1 means no type was given, which isMatch rejects; 1, 2 and 3 choose which message field the
     * keyword is searched in.
     */
    private int type = -1;
    private String keyword = "";

    /**
     * Returns true only when every check passes. Example: with the current time at 1000 seconds, a
     * rule expiring at 1200 with title "sale", task id "-1", type 2 and keyword "shop" matches a
     * message titled "big sale" whose web URL contains "shop". With expiry 900 the same rule fails
     * at the first check.
     */
    public static boolean isMatch(String filter, MessageV3 messageV3) {
        FilterRule rule = FilterRule.parseRule(filter);
        DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + rule);
        // Whole seconds are compared with the int expiry, so a rule still passes during the second
        // it expires and fails from the next second on.
        if (System.currentTimeMillis() / 1000L > rule.getExpireTime()) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        if (!messageV3.getTitle().contains(rule.getTitle())) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        if (!messageV3.getContent().contains(rule.getContent())) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        // A wildcard or an exact task id match moves on to the type check; anything else returns
        // false.
        if (String.valueOf(-1).equals(rule.getTaskId()) || rule.getTaskId().equals(messageV3.getTaskId())) {
            if (rule.getType() != -1) {
                // A type other than 1, 2 or 3 leaves the switch without any keyword check, so the
                // message matches.
                switch (rule.getType()) {
                    case 1:
                        if (!messageV3.getActivity().contains(rule.getKeyword())) {
                            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                            return false;
                        }
                        break;
                    case 2:
                        if (!messageV3.getWebUrl().contains(rule.getKeyword())) {
                            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                            return false;
                        }
                        break;
                    case 3:
                        // Type 3 converts the whole message to MzPushMessage and searches its
                        // self-defined content string.
                        if (!MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString().contains(rule.getKeyword())) {
                            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                            return false;
                        }
                        break;
                }
            } else {
                DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                return false;
            }
        } else {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        return true;
    }

    /**
     * Returns null when the notification message is null or empty, or when neither lookup finds a
     * value.
     */
    public static String extractTargetValue(MessageV3 info) {
        String result = null;
        String targetKeyName = StringDecoder.decode("").intern();
        String targetValueName = StringDecoder.decode("").intern();
        String key = StringDecoder.decode("").intern();
        String notificationMsg = info.getNotificationMessage();
        if (!TextUtils.isEmpty(notificationMsg)) {
            JSONObject dataJson = null;
            try {
                JSONObject object = new JSONObject(notificationMsg);
                // getJSONObject throws when the outer key is absent or not an object. Control then
                // goes to the catch and on to the fallback in finally.
                JSONObject keyJson = object.getJSONObject(targetKeyName);
                if (!keyJson.isNull(key)) {
                    dataJson = keyJson.getJSONObject(key);
                    if (!dataJson.isNull(targetValueName)) {
                        result = dataJson.getString(targetValueName);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            } finally {
                // fall back to the top-level field when the nested lookup gave nothing
                if (TextUtils.isEmpty(result)) {
                    try {
                        // Any failure here, including a missing top-level key, is swallowed and
                        // leaves result as it was, null or empty.
                        result = new JSONObject(notificationMsg).getString(targetValueName);
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + result);
        return result;
    }

    /**
     * Never returns null. Each key that is present and not JSON null overwrites its default. On
     * any exception, the fields set so far are kept and the rest keep their defaults.
     */
    private static FilterRule parseRule(String filter) {
        String keyWord = StringDecoder.decode("").intern();
        String type = StringDecoder.decode("").intern();
        String content = StringDecoder.decode("").intern();
        String title = StringDecoder.decode("").intern();
        String taskId = StringDecoder.decode("").intern();
        String period = StringDecoder.decode("").intern();
        FilterRule rule = new FilterRule();
        try {
            JSONObject object = new JSONObject(filter);
            if (!object.isNull(period)) rule.setExpireTime(object.getInt(period));
            if (!object.isNull(taskId)) rule.setTaskId(object.getString(taskId));
            if (!object.isNull(title)) rule.setTitle(object.getString(title));
            if (!object.isNull(content)) rule.setContent(object.getString(content));
            if (!object.isNull(type)) rule.setType(object.getInt(type));
            if (!object.isNull(keyWord)) rule.setKeyword(object.getString(keyWord));
        } catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return rule;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int time) {
        this.expireTime = time;
    }

    public void setTaskId(String id) {
        this.taskId = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setKeyword(String content) {
        this.keyword = content;
    }

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode("").intern()).append(expireTime);
        builder.append(StringDecoder.decode("").intern()).append(taskId);
        builder.append(StringDecoder.decode("").intern()).append(title);
        builder.append(StringDecoder.decode("").intern()).append(content);
        builder.append(StringDecoder.decode("").intern()).append(type);
        builder.append(StringDecoder.decode("").intern()).append(keyword);
        return builder.toString();
    }

    public static class Target {
        public String keyName;
        public String valueName;
        public String typeName;

        /**
         * Leaves a field null when target is null or empty, when its key is absent, or when
         * parsing fails before that key is reached.
         */
        public Target(String target) {
            String type = StringDecoder.decode("").intern();
            String valueName = StringDecoder.decode("").intern();
            String keyName = StringDecoder.decode("").intern();
            if (!TextUtils.isEmpty(target)) {
                try {
                    JSONObject object = new JSONObject(target);
                    if (!object.isNull(keyName))
                        setKeyName(object.getString(keyName));
                    if (!object.isNull(valueName))
                        setValueName(object.getString(valueName));
                    if (!object.isNull(type)) {
                        setTypeName(object.getString(type));
                    }
                } catch (JSONException e) {
                    DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
                }
            }
        }

        public String getTypeName() {
            return typeName;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode("").intern() + keyName + StringDecoder.decode("").intern() + valueName + StringDecoder.decode("").intern() + typeName);
            return builder.toString();
        }
    }

}
