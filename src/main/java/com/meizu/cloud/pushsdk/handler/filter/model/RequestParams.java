/*
 * Carries four string parameters that are set through a Builder and turned into form parameters by
 * encode. The Builder constructor path turns any null or empty value into an empty string, so a
 * built instance never holds null. The no-argument constructor skips this and leaves all four
 * fields null.
 */
package com.meizu.cloud.pushsdk.handler.filter.model;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

public class RequestParams {
    private String appId;
    private String appKey;
    private String regId;
    private String deviceId;

    public RequestParams() {
    }

    public RequestParams(Builder builder) {
        // The builder methods and getters use names that differ from the fields. withTaskId and
        // getTaskId use appId, withSeqId and getSeqId use appKey, and withPushTimestamp and
        // getPushTimestamp use regId.
        appId = !TextUtils.isEmpty(Builder.appIdOf(builder)) ? Builder.appIdOf(builder) : "";
        appKey = !TextUtils.isEmpty(Builder.appKeyOf(builder)) ? Builder.appKeyOf(builder) : "";
        regId = !TextUtils.isEmpty(Builder.regIdOf(builder)) ? Builder.regIdOf(builder) : "";
        deviceId = !TextUtils.isEmpty(Builder.deviceIdOf(builder)) ? Builder.deviceIdOf(builder) : "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String regId;
        private String deviceId;

        public Builder withTaskId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withSeqId(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withPushTimestamp(String regId) {
            this.regId = regId;
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }

        /**
         * The RequestParams constructor reads each builder value through these static accessors.
         */
        public static String appIdOf(Builder builder) {
            return builder.appId;
        }

        public static String appKeyOf(Builder builder) {
            return builder.appKey;
        }

        public static String regIdOf(Builder builder) {
            return builder.regId;
        }

        public static String deviceIdOf(Builder builder) {
            return builder.deviceId;
        }
    }

    /**
     * Adds the four values to a FormParams in the order appId, appKey, regId, deviceId and returns
     * that object's string form. For example, params from PushPayload.getStatistics set only the
     * first two, so regId and deviceId are encoded as empty strings.
     */
    public String encode() {
        String appIdKey = StringDecoder._se_v1("").intern();
        String appKeyKey = StringDecoder._se_v1("").intern();
        String regIdKey = StringDecoder._se_v1("").intern();
        String deviceIdKey = StringDecoder._se_v1("").intern();
        com.meizu.cloud.pushsdk.request.params.FormParams formParams = new com.meizu.cloud.pushsdk.request.params.FormParams();
        formParams.add(appIdKey, appId);
        formParams.add(appKeyKey, appKey);
        formParams.add(regIdKey, regId);
        formParams.add(deviceIdKey, deviceId);
        return formParams.toString();
    }

    public String getTaskId() {
        return appId;
    }

    public String getSeqId() {
        return appKey;
    }

    public String getPushTimestamp() {
        return regId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
