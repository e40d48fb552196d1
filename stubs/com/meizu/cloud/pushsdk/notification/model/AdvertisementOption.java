// Stand-in for the Meizu push SDK's advertisement option (the SDK is not served): the advertised package and the package it installs.
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

public class AdvertisementOption implements Serializable {
    private String adPackage;
    private String adInstallPackage;

    public static AdvertisementOption parse(String json) {
        AdvertisementOption option = new AdvertisementOption();
        try {
            JSONObject object = new JSONObject(json);
            option.adPackage = object.optString("ap", null);
            option.adInstallPackage = object.optString("aip", null);
        } catch (Exception ignored) {
        }
        return option;
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }
}
