/*
 * Runs a method on an object built at run time from a class name, and returns its result as a
 * String or an int. Each method loads the class with Class.forName and makes all declared
 * constructors accessible. It then looks up a no-argument method whose name comes from
 * StringDecoder. Any Throwable is caught: a missing class or method, a constructor that needs
 * arguments, an exception from the invoked method or a bad cast. It is logged through
 * GtcLogger.fileDebug with a StringDecoder prefix, and a default value is returned instead.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.GtcLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

// Each method instantiates the named class through its first declared constructor
// and calls a no-argument method on that instance.
public final class ReflectUtil {

    /**
     * Returns null on any failure, so a caller cannot tell a failed lookup from a method that
     * itself returned null.
     */
    public static String invokeStringMethod(String cls) {
        String str = null;
        try {
            Class cls2 = Class.forName(cls);
            Constructor[] declaredConstructors = cls2.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            // newInstance with an empty argument array works only if this constructor takes no
            // parameters; otherwise the exception goes to the catch block.
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls2.getDeclaredMethod(StringDecoder._se_v1("").intern());
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(constructor.newInstance(new Object[0]), new Object[0]);
        } catch (Throwable th) {
            GtcLogger.fileDebug(StringDecoder._se_v1("").intern() + th.toString());
            return str;
        }
    }

    /**
     * Returns 0 on any failure. A null result from the invoked method makes intValue throw and
     * also yields 0. So does a result that is not an Integer, which fails the cast.
     */
    public static int invokeIntMethod(String cls) {
        int i = 0;
        try {
            Class cls2 = Class.forName(cls);
            Constructor[] declaredConstructors = cls2.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls2.getDeclaredMethod(StringDecoder._se_v1("").intern());
            declaredMethod.setAccessible(true);
            return ((Integer) declaredMethod.invoke(constructor.newInstance(new Object[0]), new Object[0])).intValue();
        } catch (Throwable th) {
            GtcLogger.fileDebug(StringDecoder._se_v1("").intern() + th.toString());
            return i;
        }
    }

    /**
     * Repeats the steps of invokeStringMethod and likewise returns null when any step throws.
     */
    public static String invokeStringMethodSecond(String cls) {
        String str = null;
        try {
            Class cls2 = Class.forName(cls);
            Constructor[] declaredConstructors = cls2.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls2.getDeclaredMethod(StringDecoder._se_v1("").intern());
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(constructor.newInstance(new Object[0]), new Object[0]);
        } catch (Throwable th) {
            GtcLogger.fileDebug(StringDecoder._se_v1("").intern() + th.toString());
            return str;
        }
    }

}
