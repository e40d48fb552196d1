package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ManufactureChecker {

    private static final String EMPTY = "";

    /**
     * Forwards manufacturer push evaluation to {@link ManufacturePushManager}'s hidden API.
     * The fallback through an instance only logs its value and returns false.
     */
    public static boolean checkManufacturePush(Context ctx) {
        String logMessage = StringDecoder.decode("").intern();
        String logTag = StringDecoder.decode("").intern();

        try {
            String targetTag = ManufacturePushManager.TAG;
            Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder.decode("").intern(), Context.class);
            method.setAccessible(true);
            boolean result = (boolean) method.invoke(null, ctx);
            Log.i(logTag, logMessage + result);
            return result;
        } catch (Exception e) {
            try {
                Object helper;
                String targetTag = ManufacturePushManager.TAG;

                Constructor<ManufacturePushManager> cons = ManufacturePushManager.class.getConstructor(Context.class);
                helper = cons.newInstance(ctx);

                Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder.decode("").intern());
                method.setAccessible(true);
                Log.i(logTag, logMessage + (boolean) method.invoke(helper));
            } catch (Exception ex) {
                // ignore
            }
            return false;
        }
    }

    /**
     * Loads the remote helper class via reflection, injects the given context and invokes the
     * boolean status accessor exposed by the module. Returns false when anything fails.
     */
    public static boolean checkRemoteSupport(Context context, String brand) {
        boolean isAvailable = false;
        String logTag = StringDecoder.decode("").intern().concat(String.valueOf(brand));

        try {
            Class<?> clz = Class.forName(
                    new StringBuilder(StringDecoder.decode("").intern()).append(brand).append(StringDecoder.decode("").intern()).toString());
            Constructor<?> builder = clz.getConstructor(Context.class);
            Object remoteInstance = builder.newInstance(context);

            Field appCtxField = clz.getDeclaredField(StringDecoder.decode("").intern());

            // If the field is currently not accessible then we must enable it noting that after we've
            // injected the dependency we must restore the original accessibility state.
            boolean originalState = appCtxField.isAccessible();
            appCtxField.setAccessible(true);
            appCtxField.set(remoteInstance, context);
            appCtxField.setAccessible(originalState);

            Method availableMethod = clz.getDeclaredMethod(StringDecoder.decode("").intern());
            isAvailable = (boolean) availableMethod.invoke(remoteInstance);
            Log.i(logTag, new StringBuilder(StringDecoder.decode("").intern()).append(brand).append(StringDecoder.decode("").intern()).append(isAvailable).toString());
        } catch (Throwable t) {
            // ignore reflection failures
        }

        return isAvailable;
    }
}
