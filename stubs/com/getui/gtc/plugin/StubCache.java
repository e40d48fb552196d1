// Stand-in for the Getui GTC SDK's plugin StubCache (the SDK is not served): keeps the stubs the modules report, and saves each module's config from the server into the dynamic config.
package com.getui.gtc.plugin;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.dyc.ConfigManager;
import com.getui.gtc.net.ServerRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubCache {
    private final Map<String, Boolean> stubs = new ConcurrentHashMap<>();

    public void refresh(final SdkInfo info) {
        stubs.putAll(info.getStubs());
        ServerRequest.request(info, new ServerRequest.Listener() {
            @Override
            public void onResult(Map<String, String> config) {
                ConfigManager.getInstance().saveConfig(String.valueOf(info.getModuleName()), config);
            }
        });
    }

    public void deleteStub(String name) {
        if (name != null) {
            stubs.remove(name);
        }
    }

    public static final class Holder {
        private static final StubCache instance = new StubCache();

        public static StubCache getInstance() {
            return instance;
        }
    }
}
