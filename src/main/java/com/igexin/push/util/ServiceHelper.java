/*
 * Helpers that query the host app and the device: finding a declared service descended from a base
 * class, resolving the launch activity, running shell probes, and sending a counter to a content
 * provider. Package info and the isRooted result are cached in static fields, so the first context
 * and the first completed probe are reused afterwards. Failures are swallowed and returned as
 * false, an empty string, null or a pair of nulls.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.user.LogServiceClient;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class ServiceHelper {

    private static final String EMPTY_A = "";
    private static final String EMPTY_B = "";

    private static PackageInfo packageInfo = null;
    /**
     * Holds isRooted's first completed result; null means not yet computed.
     */
    private static volatile Boolean cachedAvailable = null;

    /**
     * Returns a service descriptor that extends the provided base class and is declared
     * inside the host application.
     */
    public static Pair<ServiceInfo, Class> findServiceSubclass(Context context, Class superClazz) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SERVICES);
            }

            ServiceInfo[] services = packageInfo.services;
            if (services != null && services.length > 0) {
                for (ServiceInfo service : services) {
                    try {
                        // A failing class lookup for one service is caught inside the loop, so the
                        // scan goes on with the next one.
                        Class<?> clazz = Class.forName(service.name);
                        if (clazz == superClazz) {
                            continue;
                        }

                        boolean isSelected = false;
                        // The base itself was skipped above, so only a strict subclass matches.
                        // The walk checks the class and at most its four nearest superclasses,
                        // five checks in all. Example: a base three levels up matches on the
                        // fourth check, while a base five levels up is never reached. Interfaces
                        // are never followed.
                        int limit = 5;
                        Class curClazz = clazz;
                        while (curClazz != null && (limit > 0)) {
                            if (curClazz == superClazz) {
                                isSelected = true;
                                break;
                            }
                            if (curClazz.getSuperclass() != null) {
                                curClazz = curClazz.getSuperclass();
                                --limit;
                            } else {
                                break;
                            }
                        }

                        if (isSelected) {
                            return Pair.create(service, clazz);
                        }
                    } catch (Throwable e) {
                        // do nothing
                    }
                }
            }

        } catch (Throwable e) {
            LogServiceClient.getInstance().log(StringDecoder.decode("").intern() + e.toString());
        }

        return Pair.create(null, null);
    }

    /**
     * Resolves the launcher activity for the current application through {@link android.content.pm.PackageManager}.
     */
    private static String getLauncherActivity(Context context) {
        try {
            // Uses the first activity resolved from the package's launch intent; any failure or no
            // match gives the empty constant.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                ResolveInfo resolveInfo = resolveInfoList.get(0);
                return resolveInfo.activityInfo.name;
            }
        } catch (Throwable t) {
        }

        return EMPTY_A;
    }

    /**
     * Executes a shell command and returns the first line of output.
     */
    private static String execShellLine(String cmd) {
        BufferedReader br = null;
        String resData = null;
        try {
            // Runs a decoded prefix joined with cmd and reads only the first output line,
            // returning null on failure or when there is no output.
            Process p = Runtime.getRuntime().exec(StringDecoder.decode("").intern().concat(String.valueOf(cmd)));
            br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            resData = br.readLine();
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return resData;
    }

    public static boolean isRooted() {
        boolean isRooted = false;
        try {
            // A cached value skips the commands. An exception before caching leaves the cache
            // null, so this call returns false and the next call retries.
            if (cachedAvailable != null) {
                return cachedAvailable;
            }

            String line = execShellLine(StringDecoder.decode("").intern());
            String str = execShellLine(StringDecoder.decode("").intern());
            String brand = PushConfig.brand;
            // True when the brand equals a decoded name ignoring case, or when either command
            // printed a non-empty first line.
            isRooted = cachedAvailable = (StringDecoder.decode("").intern().equalsIgnoreCase(brand)
                    || !TextUtils.isEmpty(line) || !TextUtils.isEmpty(str));
        } catch (Throwable t) {
        }

        return isRooted;
    }

    /**
     * Increments or replaces the stored counter and passes it, with the launcher activity,
     * to a content provider.
     */
    public static synchronized boolean updateCounter(int count, boolean isReplace) {
        try {
            if (PushConfig.context == null) {
                return false;
            }

            String brand = PushConfig.brand;
            // Only two decoded brands take this path; any other brand returns false without
            // touching storage.
            if (StringDecoder.decode("").intern().equalsIgnoreCase(brand)
                    || StringDecoder.decode("").intern().equalsIgnoreCase(brand)) {
                int printCount = (int) PreferenceStore.get(PushConfig.context, StringDecoder.decode("").intern(), 0);
                if (!isReplace) {
                    // Example: a stored 3 and a count of 2 save and send 5; with isReplace set, 2
                    // is saved and sent.
                    count += printCount;
                }
                // The value is saved before the provider call, so if that call throws, the counter
                // stays updated but false is returned.
                PreferenceStore.put(PushConfig.context, StringDecoder.decode("").intern(), count);

                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode("").intern(), PushConfig.appId);
                bundle.putString(StringDecoder.decode("").intern(), getLauncherActivity(PushConfig.context));
                bundle.putInt(StringDecoder.decode("").intern(), count);
                PushConfig.context.getContentResolver().call(
                        Uri.parse(StringDecoder.decode("").intern()),
                        StringDecoder.decode("").intern(),
                        null,
                        bundle
                );
                return true;
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * A null element counts as empty; with no arguments the result is false.
     */
    public static boolean anyEmpty(String... args) {
        for (int i = 0; i < args.length; i++) {
            if (TextUtils.isEmpty(args[i])) {
                return true;
            }
        }

        return false;
    }
}
