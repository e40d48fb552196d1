// Stand-in for the Getui (igexin) SDK's SDKUrlConfig (the SDK is not served): the server addresses the core was configured with
// and the one it connects to.
package com.igexin.push.config;

import com.igexin.push.connection.XfrManager;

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

    /** The address the address checks picked (the fastest one), else the configured one. */
    public static String getConnectAddress() {
        String picked = XfrManager.getInstance().getConnection().currentHost();
        return picked != null ? picked : connectAddress;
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
