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

    public static class a implements Serializable, Comparator<Map.Entry<String, Integer>> {
        private a() {
        }

        @Override // java.util.Comparator
        public int compare(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
            return entry.getValue().intValue() - entry2.getValue().intValue();
        }
    }

    public b(Context context) {
        this.a = context;
    }

    public final <T extends ServiceModule> T a(String str) {
        String errorPrefix = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        StringBuilder sb;
        try {
            Class<?> cls = Class.forName(str);
            if (!ServiceModule.class.isAssignableFrom(cls)) {
                Log.e(tag, cls + StringDecoder.decode("").intern());
                return null;
            }
            return (T) Class.forName(str).newInstance();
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

    public List<ModuleEntry> b() {
        String tag = StringDecoder.decode("").intern();
        Log.i(tag, StringDecoder.decode("").intern());
        List<String> moduleClassNames = c();
        ArrayList arrayList = new ArrayList();
        for (String str : moduleClassNames) {
            ServiceModule loadModule = a(str);
            if (loadModule != null) {
                loadModule.initialize(this.a);
                List<ModuleEntry> entries = loadModule.getModuleEntries(this.a);
                if (entries != null) {
                    arrayList.addAll(entries);
                }
            }
        }
        Log.i(tag, StringDecoder.decode("").intern() + arrayList.size());
        return arrayList;
    }

    // Collects the class names from the service meta-data, ordered by priority (default 1000)
    public final List<String> c() {
        ArrayList arrayList = new ArrayList();
        Bundle metaData = d();
        if (metaData == null) {
            return arrayList;
        }
        HashMap hashMap = new HashMap(10);
        for (String str : metaData.keySet()) {
            String string = metaData.getString(str);
            if (StringDecoder.decode("").intern().equals(string)) {
                String[] split = str.split(StringDecoder.decode("").intern());
                String tag = StringDecoder.decode("").intern();
                StringBuilder sb;
                String detail;
                if (split.length == 2) {
                    try {
                        hashMap.put(split[0], Integer.valueOf(split[1]));
                        continue;
                    } catch (NumberFormatException e) {
                        sb = new StringBuilder();
                        sb.append(StringDecoder.decode("").intern());
                        detail = e.getMessage();
                    }
                } else {
                    if (split.length == 1) {
                        hashMap.put(split[0], 1000);
                        continue;
                    }
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decode("").intern());
                    detail = str;
                }
                Log.e(tag, sb.append(detail).toString());
            }
        }
        ArrayList arrayList2 = new ArrayList(hashMap.entrySet());
        Collections.sort(arrayList2, new a());
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList.add((String) ((Map.Entry) it.next()).getKey());
        }
        return arrayList;
    }

    public final Bundle d() {
        String tag = StringDecoder.decode("").intern();
        PackageManager packageManager = this.a.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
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
