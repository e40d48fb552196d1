// Stand-in for the Getui (igexin) SDK's SDKUrlConfig (the SDK is not served): the server addresses the core was configured with.
package com.igexin.push.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SDKUrlConfig {
    private static String connectAddress;
    private static String[] xfrAddress = new String[0];
    private static String biUploadServiceUrl;
    private static String idcConfigUrl;

    private SDKUrlConfig() {
    }

    public static String getConnectAddress() {
        return connectAddress;
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static void setXfrAddress(String[] addresses) {
        xfrAddress = addresses == null ? new String[0] : addresses;
    }

    public static List<String> getDefaultXfrList() {
        return new ArrayList<String>(Arrays.asList(xfrAddress));
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setBiUploadServiceUrl(String url) {
        biUploadServiceUrl = url;
    }

    public static String getIdcConfigUrl() {
        return idcConfigUrl;
    }

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }
}
