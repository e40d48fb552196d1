/*
 * Wraps reflective access to a Bundle method that returns a binder for a key, so callers get an
 * IBinder or null instead of a reflection exception.
 */
package com.quaberel.sdk.device;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleCompat {

    /**
     * Reads an IBinder from a Bundle through a Bundle method looked up by reflection once.
     */
    public static final class BinderAccessor {
        /**
         * Set after the first lookup attempt whether or not it found the method, so later calls
         * never repeat the reflection.
         */
        private static boolean methodLoaded = false;
        private static java.lang.reflect.Method binderMethod = null;
        public static IBinder getBinder(Bundle bundle, String key) {
            if (!methodLoaded) {
                try {
                    Method method = Bundle.class.getMethod(
                            StringDecoder._se_v1("").intern(),
                            String.class);
                    method.setAccessible(true);
                    binderMethod = method;
                } catch (NoSuchMethodException ignore) {
                }
                methodLoaded = true;
            }
            if (binderMethod != null) {
                try {
                    return (IBinder) binderMethod.invoke(bundle, key);
                } catch (IllegalAccessException | IllegalArgumentException |
                        InvocationTargetException ignore) {
                    // A failed call drops the cached method; since methodLoaded stays true, this
                    // and every later call return null.
                    binderMethod = null;
                }
            }
            return null;
        }
    }
}
