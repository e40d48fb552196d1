// Stand-in for the Getui GTC SDK's config Request (the SDK is not served): who asks (module, version, app id, cid) and where.
package com.getui.gtc.net;

import com.getui.gtc.base.GtcProvider;

public final class Request {
    public final String url;
    public final String moduleName;
    public final String cid;
    public final String version;
    public final String appId;
    public final String packageName;
    public final RequestCallback callback;

    private Request(Builder builder) {
        this.url = builder.url;
        this.moduleName = builder.moduleName;
        this.cid = builder.cid;
        this.version = builder.version;
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.callback = builder.callback;
    }

    public static final class Builder {
        private String url;
        private String moduleName;
        private String cid;
        private String version;
        private String appId;
        private String packageName;
        private RequestCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** fills in what the caller left out: the package name of the app */
        public Builder withDefaults() {
            if (packageName == null && GtcProvider.context() != null) {
                packageName = GtcProvider.context().getPackageName();
            }
            return this;
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
