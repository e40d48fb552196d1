// Stand-in for the Getui GTC SDK's plugin StubCache (the SDK is not served): keeps the stubs the modules report, saves each module's config from the server into the dynamic config and downloads the files its config items name (loading their code is not rebuilt).
package com.getui.gtc.plugin;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.config.FileDownloader;
import com.getui.gtc.dyc.ConfigManager;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.logging.GtcLogger;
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
                download(config);
            }
        });
    }

    /** Downloads the file of each item of the config to the path the item names; a refused or failed one is logged. */
    private static void download(Map<String, String> config) {
        ConfigBundle bundle = ConfigBundle.parse(config);
        if (bundle == null) {
            return;
        }
        for (int i = 0; i < bundle.items.size(); i++) {
            ConfigBundle.ConfigItem item = bundle.getByIndex(i);
            try {
                FileDownloader.download(item, item.filePath);
            } catch (Throwable e) {
                GtcLogger.warn(e);
            }
        }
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
