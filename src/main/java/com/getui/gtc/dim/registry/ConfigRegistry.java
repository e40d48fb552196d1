/*
 * Keeps a single lazily built instance, and building it registers DeviceInfo.signalReceiver for
 * one broadcast action. Two static parsers split delimited key-value text and fill shared
 * DeviceInfo maps. The parsers do not depend on the instance.
 */
package com.getui.gtc.dim.registry;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.d.DimLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ConfigRegistry {
    public final Map<String, Integer> registry = new HashMap<>();

    /**
     * Runs once, on first getInstance; GtcProvider.context() must already be usable at that point.
     */
    private ConfigRegistry() {
        final IntentFilter intentFilter = new IntentFilter(StringDecoder._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.signalReceiver, intentFilter);
    }

    /**
     * 解析分隔的键值对，键转为小写
     */
    public static void loadPairs(String provider) {
        if (TextUtils.isEmpty(provider)) {
            return;
        }
        // String.split treats the delimiter as a regular expression; empty or null input returned
        // early above.
        String[] split = provider.split(StringDecoder._se_v1("").intern());
        for (String s : split) {
            String trim = s.trim();
            String intern = StringDecoder._se_v1("").intern();
            String[] s1 = trim.split(intern);
            // Pieces lacking the separator give one part and are skipped; parts after the second
            // are ignored.
            if (s1.length >= 2) {
                DeviceInfo.brandPermissions.put(s1[0].trim().toLowerCase(Locale.ROOT), s1[1].trim());
                DimLogger.debug(StringDecoder._se_v1("").intern() + s1[0].trim() + intern + s1[1].trim());
            }
        }
    }

    /**
     * 解析分隔的键值对，整体转为小写
     */
    public static void loadLowerPairs(String provider) {
        if (TextUtils.isEmpty(provider)) {
            return;
        }
        // Lowercasing before splitting makes values lowercase too, whereas loadPairs lowercases
        // only keys.
        String[] split = provider.toLowerCase(Locale.ROOT).split(StringDecoder._se_v1("").intern());
        for (String s : split) {
            String trim = s.trim();
            String intern = StringDecoder._se_v1("").intern();
            String[] s1 = trim.split(intern);
            if (s1.length >= 2) {
                DeviceInfo.romOverrides.put(s1[0].trim(), s1[1].trim());
                DimLogger.debug(StringDecoder._se_v1("").intern() + s1[0].trim() + intern + s1[1].trim());
            }
        }
    }

    public static final class InstanceHolder {
        /**
         * Class initialization of the holder builds the instance once, even with concurrent first
         * callers.
         */
        private static final ConfigRegistry instance = new ConfigRegistry();

        public static ConfigRegistry getInstance() {
            return instance;
        }
    }
}
