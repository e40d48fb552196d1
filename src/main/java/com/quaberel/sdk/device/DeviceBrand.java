/*
 * Works out a device type code once and caches it, trying three checks in fixed order: a brand
 * match plus a system-property version test, the presence of a service in a given package, and a
 * brand substring plus a resolvable service intent. The first check that succeeds fixes the type.
 * If none succeed the cache stays at the NONE code, so each later call runs the checks again.
 * CoreRegistry.context must be set before the second and third checks; the second catches its own
 * failures, while an exception in the third reaches the caller.
 */
package com.quaberel.sdk.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreRegistry;

import java.lang.reflect.Method;

/**
 * Resolve the ups type from device basic information.
 */
public final class DeviceBrand {

    public static final String brand = StringDecoder._se_v1("").intern()
            .toLowerCase();
    /**
     * Cached result; NONE means either not yet resolved or resolved with no match.
     */
    private static int deviceType = CoreConsts.Device.NONE.code;

    public static int getDeviceType() {
        if (DeviceBrand.deviceType == CoreConsts.Device.NONE.code) {
            if (isSystemVersionAtLeast()) {
                DeviceBrand.deviceType = CoreConsts.Device.SMARTISAN.code;
            } else if (isServicePresent()) {
                DeviceBrand.deviceType = CoreConsts.Device.HISENSE.code;
            } else {
                String brand = Build.BRAND.toLowerCase();
                boolean isSonyDevice = false;
                if (!TextUtils.isEmpty(brand)) {
                    if (brand.contains(StringDecoder._se_v1("")
                            .intern())) {
                        Intent serviceIntent = new Intent(StringDecoder._se_v1("")
                                .intern());
                        ResolveInfo info = CoreRegistry.context.getPackageManager()
                                .resolveService(serviceIntent, PackageManager.GET_RESOLVED_FILTER);
                        // Only a resolved service that carries serviceInfo counts; otherwise the
                        // type stays unset.
                        isSonyDevice = info != null && info.serviceInfo != null;
                    }
                }
                if (isSonyDevice) {
                    DeviceBrand.deviceType = CoreConsts.Device.SONY.code;
                }
            }
        }
        return DeviceBrand.deviceType;
    }

    /**
     * Compares the dotted version read from a system property with a reference version.
     * True only when the device brand matches and the read version is not lower.
     */
    private static boolean isSystemVersionAtLeast() {
        String separator = StringDecoder._se_v1("").intern();
        // -2 remains when the brand differs or either version fails the pattern, which makes the
        // method return false.
        int result = -2;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (TextUtils.equals(DeviceBrand.brand, brand)) {
                Class<?> sp = Class.forName(StringDecoder._se_v1("").intern());
                Method methodGet = sp.getMethod(StringDecoder._se_v1("").intern(), String.class, String.class);
                methodGet.setAccessible(true);

                String v = (String) methodGet.invoke(null,
                                                     StringDecoder._se_v1("").intern(),
                                                     StringDecoder._se_v1("").intern());
                // Only the text before the first match of the split pattern is compared.
                v = v.split(StringDecoder._se_v1("").intern())[0];
                String versionPattern = StringDecoder._se_v1("").intern();
                String left = v.trim();
                String right = StringDecoder._se_v1("").intern();
                if (left.matches(versionPattern) && right.matches(versionPattern)) {
                    String[] readVersions = left.split(separator);
                    String[] referenceVersions = right.split(separator);
                    int len1 = readVersions.length;
                    int len2 = referenceVersions.length;
                    int len = len1 > len2 ? len1 : len2;
                    result = 0;
                    // Compares numeric parts left to right and the first differing part decides,
                    // e.g. parts [3,2] against [3,10] give -1 because 2 < 10.
                    for (int i = 0; i < len; i++) {
                        // When one side runs out of parts, the rest of the longer side decides:
                        // any nonzero part makes that side greater, and all zeros count as equal,
                        // so [4,0] equals [4].
                        if (i >= len1 || i >= len2) {
                            if (len1 > len2) {
                                result = 0;
                                for (int j = i; j < len1; j++) {
                                    if (Integer.parseInt(readVersions[j]) > 0) {
                                        result = 1;
                                    }
                                }
                            } else {
                                result = 0;
                                for (int j = i; j < len2; j++) {
                                    if (Integer.parseInt(referenceVersions[j]) > 0) {
                                        result = -1;
                                    }
                                }
                            }
                            break;
                        }
                        int n1 = Integer.parseInt(readVersions[i]);
                        int n2 = Integer.parseInt(referenceVersions[i]);
                        if (n1 > n2) {
                            result = 1;
                            break;
                        }
                        if (n1 < n2) {
                            result = -1;
                            break;
                        }
                    }

                }
            }
        } catch (Throwable t) {
            t.getMessage();
            // Any failure, such as a missing class or method or a non-numeric part, counts as not
            // matching.
            return false;
        }
        // An equal or higher read version returns true.
        return result >= 0;
    }

    /**
     * True when any service resolves for an intent limited to a given package; any exception gives
     * false.
     */
    private static boolean isServicePresent() {
        try {
            PackageManager pm = CoreRegistry.context.getPackageManager();
            Intent intent = new Intent();
            intent.setPackage(StringDecoder._se_v1("").intern());
            ResolveInfo resolveInfo = pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfo != null) {
                return true;
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return false;
    }
}
