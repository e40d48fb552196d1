/*
 * Discovers service modules from meta-data declared on the ServiceDiscovery component and collects
 * their entries. d() reads that component's meta-data bundle. c() turns matching keys into class
 * names sorted by ascending priority. b() creates each class through a(), initializes it with the
 * stored context and merges the entries it returns. Bad keys, missing classes and failed
 * instantiation are logged and skipped, so the result may hold fewer modules than declared.
 */
package com.huawei.agconnect.core.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ModuleEntry;
import unnamed.ServiceModule;

public class b {
    public final Context a;

    /**
     * Orders map entries by ascending integer value, so priority 5 sorts before the default 1000.
     */
    public static class a implements Serializable, Comparator<Map.Entry<String, Integer>> {
        private a() {
        }

        @Override // java.util.Comparator
        public int compare(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second) {
            return first.getValue().intValue() - second.getValue().intValue();
        }
    }

    public b(Context context) {
        this.a = context;
    }

    /**
     * Returns null when the class is missing, is not a ServiceModule subtype, or cannot be
     * instantiated through a no-argument constructor; only these three exception types are caught
     * here.
     */
    public final <T extends ServiceModule> T a(String className) {
        String errorPrefix = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        StringBuilder sb;
        try {
            Class<?> cls = Class.forName(className);
            if (!ServiceModule.class.isAssignableFrom(cls)) {
                Log.e(tag, cls + StringDecoder.decode("").intern());
                return null;
            }
            return (T) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(tag, StringDecoder.decode("").intern() + e.getMessage());
            return null;
        } catch (InstantiationException e) {
            sb = new StringBuilder();
            sb.append(errorPrefix);
            sb.append(e.getLocalizedMessage());
            Log.e(tag, sb.toString());
            return null;
        } catch (IllegalAccessException e) {
            sb = new StringBuilder();
            sb.append(errorPrefix);
            sb.append(e.getLocalizedMessage());
            Log.e(tag, sb.toString());
            return null;
        }
    }

    /**
     * Entries come out in the priority order from c(); initialize is called before
     * getModuleEntries, and modules that fail to load or return null entries contribute nothing.
     */
    public List<ModuleEntry> b() {
        String tag = StringDecoder.decode("").intern();
        Log.i(tag, StringDecoder.decode("").intern());
        List<String> moduleClassNames = c();
        ArrayList moduleEntries = new ArrayList();
        for (String className : moduleClassNames) {
            ServiceModule module = a(className);
            if (module != null) {
                module.initialize(this.a);
                List<ModuleEntry> entries = module.getModuleEntries(this.a);
                if (entries != null) {
                    moduleEntries.addAll(entries);
                }
            }
        }
        Log.i(tag, StringDecoder.decode("").intern() + moduleEntries.size());
        return moduleEntries;
    }

    // Collects the class names from the service meta-data, ordered by priority (default 1000)
    public final List<String> c() {
        ArrayList classNames = new ArrayList();
        Bundle metaData = d();
        // No meta-data yields an empty list, and b() then returns no entries.
        if (metaData == null) {
            return classNames;
        }
        // Keyed by class name, so a name declared under two keys keeps whichever priority is
        // visited last.
        HashMap priorities = new HashMap(10);
        for (String key : metaData.keySet()) {
            String value = metaData.getString(key);
            // Only keys whose string value equals the marker are module declarations; all other
            // meta-data is ignored.
            if (StringDecoder.decode("").intern().equals(value)) {
                String[] split = key.split(StringDecoder.decode("").intern());
                String tag = StringDecoder.decode("").intern();
                StringBuilder sb;
                String detail;
                // Two parts give a class name and priority, for example parts M and 5 give M
                // priority 5. One part gets the default 1000. More parts or a non-numeric priority
                // are logged and the key is skipped.
                if (split.length == 2) {
                    try {
                        priorities.put(split[0], Integer.valueOf(split[1]));
                        continue;
                    } catch (NumberFormatException e) {
                        sb = new StringBuilder();
                        sb.append(StringDecoder.decode("").intern());
                        detail = e.getMessage();
                    }
                } else {
                    if (split.length == 1) {
                        priorities.put(split[0], 1000);
                        continue;
                    }
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decode("").intern());
                    detail = key;
                }
                // Reached only on the two error paths; successful puts continue the loop first.
                Log.e(tag, sb.append(detail).toString());
            }
        }
        // After sorting, lower numbers come first, for example A at 5 and B at 1000 give [A, B].
        ArrayList sortedEntries = new ArrayList(priorities.entrySet());
        Collections.sort(sortedEntries, new a());
        Iterator it = sortedEntries.iterator();
        while (it.hasNext()) {
            classNames.add((String) ((Map.Entry) it.next()).getKey());
        }
        return classNames;
    }

    /**
     * Returns null when there is no package manager, no service info or no such component; a
     * returned bundle can still be null if the component declares no meta-data.
     */
    public final Bundle d() {
        String tag = StringDecoder.decode("").intern();
        PackageManager packageManager = this.a.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            // GET_META_DATA is required for serviceInfo.metaData to be filled in.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.a, ServiceDiscovery.class), PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(tag, StringDecoder.decode("").intern());
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, StringDecoder.decode("").intern() + e.getLocalizedMessage());
            return null;
        }
    }
}
