// Stand-in for the Getui (igexin) SDK's ProcessUtils (the SDK is not served): process name and the push service component.
package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.PushService;

public final class ProcessUtils {
    public static Context appContext;

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static final class Holder {
        private static final ProcessUtils INSTANCE = new ProcessUtils();

        private Holder() {
        }

        public static ProcessUtils getInstance() {
            return INSTANCE;
        }
    }

    /** Finds the service class the app declares for the push SDK. */
    public static final class ComponentManager {
        private static final ComponentManager INSTANCE = new ComponentManager();
        private Class serviceClass;

        public static ComponentManager getInstance() {
            return INSTANCE;
        }

        public Class findServiceClass(Context context) {
            if (serviceClass != null) {
                return serviceClass;
            }
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
                if (info.services != null) {
                    for (ServiceInfo service : info.services) {
                        Class<?> cls = Class.forName(service.name);
                        if (PushService.class.isAssignableFrom(cls) && cls != PushService.class) {
                            serviceClass = cls;
                            return cls;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            return PushService.class;
        }

        public Class resolveComponent(Context context) {
            return findServiceClass(context);
        }

        public Class getServiceClass(Context context) {
            return findServiceClass(context);
        }
    }
}
