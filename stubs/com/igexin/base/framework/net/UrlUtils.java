// Stand-in for the Getui (igexin) SDK's UrlUtils (the SDK is not served): splits "scheme://host:port" into its parts.
package com.igexin.base.framework.net;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** Returns {scheme, host, port}. */
    public static String[] split(String url) {
        String scheme = "";
        String rest = url;
        int idx = url.indexOf("://");
        if (idx >= 0) {
            scheme = url.substring(0, idx);
            rest = url.substring(idx + 3);
        }
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        String host = rest;
        String port = "80";
        int colon = rest.lastIndexOf(':');
        if (colon >= 0) {
            host = rest.substring(0, colon);
            port = rest.substring(colon + 1);
        }
        return new String[]{scheme, host, port};
    }
}
