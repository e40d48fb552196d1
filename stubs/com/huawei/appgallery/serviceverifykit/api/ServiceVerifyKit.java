// Stand-in for the AppGallery ServiceVerifyKit (the SDK is not served): finds the installed package that answers an intent.
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.huawei.updatesdk.util2.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifyKit {

    // A meta-data rule: the key a component's meta-data must hold and the value it must have.
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, SERVICE, BROADCAST
        }

        private Context context;
        private Intent intent;
        private ComponentType componentType = ComponentType.ACTIVITY;
        private final List<String> signatures = new ArrayList<>();
        private final Map<String, List<String>> metaData = new HashMap<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType type) {
            this.intent = intent;
            this.componentType = type;
            return this;
        }

        public Builder d(List<String> list) {
            signatures.addAll(list);
            return this;
        }

        public Builder a(String key, String value) {
            List<String> values = metaData.get(key);
            if (values == null) {
                values = new ArrayList<>();
                metaData.put(key, values);
            }
            values.add(value);
            return this;
        }

        // Returns the package name of the first component that matches, or null.
        public String b() {
            if (context == null || intent == null) {
                return null;
            }
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infos;
            switch (componentType) {
                case SERVICE:
                    infos = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
                    break;
                case BROADCAST:
                    infos = pm.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
                    break;
                default:
                    infos = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
                    break;
            }
            if (infos == null) {
                return null;
            }
            for (ResolveInfo info : infos) {
                ComponentInfo component = info.activityInfo != null ? info.activityInfo : info.serviceInfo;
                if (component == null) {
                    continue;
                }
                String packageName = component.packageName;
                if (!signatures.isEmpty() && !signatures.contains(PackageUtils.getPackageValue(context, packageName))) {
                    continue;
                }
                if (matchesMetaData(component.applicationInfo == null ? null : component.applicationInfo.metaData)) {
                    return packageName;
                }
            }
            return null;
        }

        private boolean matchesMetaData(Bundle bundle) {
            for (Map.Entry<String, List<String>> entry : metaData.entrySet()) {
                Object value = bundle == null ? null : bundle.get(entry.getKey());
                if (value == null || !entry.getValue().contains(String.valueOf(value))) {
                    return false;
                }
            }
            return true;
        }
    }
}
