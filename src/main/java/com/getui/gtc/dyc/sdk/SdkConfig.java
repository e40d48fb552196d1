/*
 * Carries the app credentials, host, region, label, URL and expiry time for one SDK configuration,
 * built through the nested Builder and handed between components as a Parcelable. The Builder
 * supplies a default URL and an expiry of 43200000 ms, and build copies its fields into a new
 * instance. writeToParcel and the Parcel constructor use the same field order: appId, appKey,
 * appSecret, url, region, label, host, expireTime. The listener is not written to the Parcel, so
 * an instance read back from one has a null listener.
 */
package com.getui.gtc.dyc.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

/**
 * SDK 配置实体对象
 */
public class SdkConfig implements Parcelable {

    public static final String CONFIG_FILE_NAME = "sdkconfig";

    /**
     * Required by the Parcelable contract: createFromParcel hands off to the Parcel constructor,
     * and newArray only allocates an array of the requested size whose entries are all null.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel parcel) {
            return new SdkConfig(parcel);
        }

        @Override
        public SdkConfig[] newArray(int i) {
            return new SdkConfig[i];
        }
    };

    private String appId;           // 应用appid
    private String appKey;          // 应用appkey
    private String appSecret;       // 应用appSecret
    private String host;            // SDK配置的域名
    private String region;          // 域名群组
    private String label;           // 配置的标签
    private String url;             // 当前域名
    /**
     * Lifetime in milliseconds; the Builder default of 43200000 is 12 × 60 × 60 × 1000.
     */
    private long expireTime;
    /**
     * Kept only in memory; writeToParcel and the Parcel constructor both leave it out.
     */
    private SdkConfigListener listener;   // 业务方参数变更

    public SdkConfig(Parcel parcel) {
        // Reads must follow the exact order of writeToParcel, since Parcel fields carry no names;
        // if url were read before appSecret, the two values would swap.
        this.appId = parcel.readString();
        this.appKey = parcel.readString();
        this.appSecret = parcel.readString();
        this.url = parcel.readString();
        this.region = parcel.readString();
        this.label = parcel.readString();
        this.host = parcel.readString();
        this.expireTime = parcel.readLong();
    }

    /**
     * 编写模式
     */
    private SdkConfig(Builder builder) {
        // The Builder has no label field, so label starts as null here and is set only through
        // setLabel.
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.host = builder.host;
        this.region = builder.region;
        this.url = builder.url;
        this.expireTime = builder.expireTime;
        this.listener = builder.listener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public SdkConfigListener getListener() {
        return listener;
    }

    public void setListener(SdkConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reads in the Parcel constructor, with the long expireTime
        // last.
        parcel.writeString(this.appId);
        parcel.writeString(this.appKey);
        parcel.writeString(this.appSecret);
        parcel.writeString(this.url);
        parcel.writeString(this.region);
        parcel.writeString(this.label);
        parcel.writeString(this.host);
        parcel.writeLong(this.expireTime);
    }

    public static class Builder {
        private String appId;           // 应用appid
        private String appKey;          // 应用appkey
        private String appSecret;       // 应用appSecret
        private String host;            // SDK配置的域名
        private String region;          // 域名群组
        /**
         * The default URL, used when url() is never called; SdkConfigApi.checkConfig rejects a
         * config whose URL ends up empty.
         */
        private String url = StringDecoder._se_v1("").intern();             // 当前域名
        private long expireTime = 43200000L; // 12 小时
        private SdkConfigListener listener; // 业务注册器

        public Builder() {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder expireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder listener(SdkConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public SdkConfig build() {
            // Each call makes a fresh SdkConfig from the builder's current fields, so one builder
            // can produce several configs.
            return new SdkConfig(this);
        }
    }
}
