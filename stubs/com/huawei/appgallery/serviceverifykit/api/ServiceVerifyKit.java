// Stand-in for the AppGallery ServiceVerifyKit (the SDK is not served): finds, through the tree's
// ComponentSignatureVerifier, the verified installed package that answers an intent.
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ComponentSignatureVerifier;
import unnamed.VerifiedComponent;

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

        // The meta-data names of a component's signed data and of its maker are not known here.
        private static final String SIGNATURE_KEY = "";
        private static final String CERTIFICATE_KEY = "";
        private static final String MANUFACTURER_KEY = "";
        // More matched rules first, then the maker's own component, a listed one, a listed signature, the priority.
        private static final Comparator<VerifiedComponent> BEST = new Comparator<VerifiedComponent>() {
            @Override
            public int compare(VerifiedComponent x, VerifiedComponent y) {
                int[] a = {x.ruleMatchCount, x.serviceFrom, x.recordListContains, x.matchedByList, x.priority};
                int[] b = {y.ruleMatchCount, y.serviceFrom, y.recordListContains, y.matchedByList, y.priority};
                for (int i = 0; i < a.length; i++) {
                    if (a[i] != b[i]) {
                        return Integer.compare(a[i], b[i]);
                    }
                }
                return 0;
            }
        };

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

        // Runs the tree's verifier on the components answering the intent: a component passes with a listed signature
        // (or signed meta-data), the meta-data rules rank it; answers the package of the best one, or null.
        public String b() {
            if (context == null || intent == null) {
                return null;
            }
            ComponentSignatureVerifier verifier = new ComponentSignatureVerifier(context);
            Map<String, String[]> allowed = new HashMap<>();
            Map<String, Integer> priorities = new HashMap<>();
            List<ServiceVerifyKit.b> rules = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : metaData.entrySet()) {
                for (String value : entry.getValue()) {
                    rules.add(new ServiceVerifyKit.b(entry.getKey(), value));
                }
            }
            verifier.configure(null, null, null, SIGNATURE_KEY, CERTIFICATE_KEY, allowed, priorities,
                    PackageManager.GET_META_DATA, new ArrayList<String>(), rules, 1, MANUFACTURER_KEY, null, intent,
                    componentType);
            for (ResolveInfo info : verifier.queryComponents(context.getPackageManager())) {
                String packageName = verifier.getPackageName(info);
                allowed.put(packageName, signatures.toArray(new String[0]));
                priorities.put(packageName, info.priority);
            }
            List<VerifiedComponent> found = verifier.findVerifiedComponents();
            if (found == null || found.isEmpty()) {
                return null;
            }
            return Collections.max(found, BEST).packageName;
        }
    }
}
