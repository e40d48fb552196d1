/*
 * Builds a request URL from baseUrl, optionally appending a version parameter taken from
 * PushConfig.urlVersion and a device id from CoreRegistry. Callers set the public fields first and
 * then call buildUrl, which reads them without changing them.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionUrlBuilder extends BaseActionBean {

    public String baseUrl;
    public String token;
    public boolean withVersion;
    public boolean withDeviceId;

    public ActionUrlBuilder() {
    }

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private boolean isWithVersion() {
        return withVersion;
    }

    private void enableVersion() {
        withVersion = true;
    }

    private boolean isWithDeviceId() {
        return withDeviceId;
    }

    private void enableDeviceId() {
        withDeviceId = true;
    }

    private String getToken() {
        return token;
    }

    /**
     * With both flags false, baseUrl is returned as is, null included; with either append taking
     * place, baseUrl must be non-null, or the StringBuilder constructor and indexOf throw.
     */
    public final String buildUrl() {
        String url = baseUrl;

        if (withVersion) {
            StringBuilder sb = new StringBuilder(url);
            // indexOf > 0 treats a marker at index 0 the same as a missing one, so the separator
            // chosen depends on the marker appearing after the first character.
            if (url.indexOf(StringDecoder.decode("").intern()) > 0) {
                sb.append(StringDecoder.decode("").intern());
            } else {
                sb.append(StringDecoder.decode("").intern());
            }
            sb.append(PushConfig.urlVersion);
            url = sb.toString();
        }

        if (withDeviceId) {
            // The returned registry instance is discarded; the device id comes from the static
            // getDeviceId.
            CoreRegistry.RegistryHolder.getInstance();
            String deviceId = CoreRegistry.getDeviceId();
            // A null device id skips the append, so the URL carries no device parameter at all
            // rather than the text null.
            if (deviceId != null) {
                StringBuilder sb = new StringBuilder(url);
                if (url.indexOf(StringDecoder.decode("").intern()) > 0) {
                    sb.append(StringDecoder.decode("").intern());
                } else {
                    sb.append(StringDecoder.decode("").intern());
                }
                sb.append(deviceId);
                url = sb.toString();
            }
        }

        return url;
    }
}
