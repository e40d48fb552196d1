// Stand-in for the Getui GTC SDK's DimManager (the SDK is not served): reads a device value through the DeviceInfo method whose @MutableMethod names it, stores it in DimTable, answers the stored value while the server's settings keep it valid, and falls back to it when the read gives nothing. Its start creates the ConfigRegistry.
package com.getui.gtc.dim;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.dim.d.DimLogger;
import com.getui.gtc.dim.database.DimDatabase;
import com.getui.gtc.dim.database.DimTable;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.registry.ConfigRegistry;
import com.getui.gtc.dim.registry.DimEntry;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DimManager {
    private static final DimManager instance = new DimManager();
    private final DimTable table = new DimTable();
    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();

    private DimManager() {
        new DimDatabase().addTable(table);
        ConfigRegistry.InstanceHolder.getInstance();
    }

    public static DimManager getInstance() {
        return instance;
    }

    /** keeps a server-sent setting for one key; key equal to setting is the setting's default */
    public void set(String setting, String key, String value) {
        Map<String, String> values = settings.get(setting);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            settings.put(setting, values);
        }
        values.put(key, value);
    }

    public Object get(DimRequest request) {
        DimEntry stored = table.getEntry(request.key);
        if (stored != null && System.currentTimeMillis() - stored.time < validity(request.key)) {
            return stored.value;
        }
        Object value = read(request.key);
        if (value != null) {
            table.putEntry(request.key, value);
            return value;
        }
        if (request.useExpiredCacheForReserve && stored != null) {
            return stored.value;
        }
        return null;
    }

    /** How long (ms) a stored value stands for a fresh read: the longest time a setting gives the key (or gives as its default). */
    private long validity(String key) {
        long validity = 0;
        for (Map.Entry<String, Map<String, String>> setting : settings.entrySet()) {
            String value = setting.getValue().get(key);
            if (value == null) {
                value = setting.getValue().get(setting.getKey());
            }
            try {
                validity = Math.max(validity, Long.parseLong(value));
            } catch (NumberFormatException ignored) {
            }
        }
        return validity;
    }

    private static Object read(String key) {
        Context context = GtcProvider.context();
        for (Method method : DeviceInfo.class.getDeclaredMethods()) {
            MutableMethod annotation = method.getAnnotation(MutableMethod.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            for (String name : annotation.name().split(",")) {
                if (!name.trim().equals(key)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                try {
                    if (types.length == 0) {
                        return method.invoke(null);
                    }
                    if (types.length == 1 && types[0] == Context.class) {
                        return method.invoke(null, context);
                    }
                } catch (Throwable e) {
                    DimLogger.warnException(e);
                }
            }
        }
        return null;
    }
}
