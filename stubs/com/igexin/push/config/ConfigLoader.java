// Stand-in for the Getui (igexin) SDK's ConfigLoader (the SDK is not served): takes a server config text into the ConfigManager.
package com.igexin.push.config;

public final class ConfigLoader {
    private ConfigLoader() {
    }

    public static void load(String json, boolean fromServer) {
        ConfigManager.getInstance().config = json;
    }
}
