/*
 * Reflection helpers that look up methods by name and parameter types and test class ancestry
 * within a step limit. findMethod walks from the given class up through its superclasses, using
 * getDeclaredMethods so that non-public methods are found, and makes the match accessible.
 * paramsMatch decides whether types are compatible, and a null argument type matches any
 * parameter.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectUtils {

    public static final int maxDepth = 5;

    // Searches the class and then its superclasses for a matching declared method
    private static Method findMethod(Class<?> cls, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        Method method = null;
        while (true) {
            Method[] methods = cls.getDeclaredMethods();
            // A null name throws NullPointerException before any method is compared.
            Objects.requireNonNull(name, StringDecoder._se_v1("").intern());
            int length = methods.length;
            for (int i = 0; i < length; i++) {
                Method m = methods[i];
                // The first match in getDeclaredMethods order wins. That order is unspecified, so
                // when two overloads are both compatible, either one may be picked.
                if (m.getName().equals(name) && paramsMatch(m.getParameterTypes(), paramTypes)) {
                    method = m;
                    break;
                }
            }
            if (method != null) {
                method.setAccessible(true);
                return method;
            }
            // Only the superclass chain is searched, not interfaces. Reaching the top without a
            // match throws NoSuchMethodException.
            if (cls.getSuperclass() != null) {
                cls = cls.getSuperclass();
            } else {
                throw new NoSuchMethodException();
            }
        }
    }

    /**
     * Uses the same test as findMethod over a given array, but returns null instead of throwing
     * and does not change accessibility.
     */
    private static Method findMethodIn(Method[] methods, String name, Class<?>[] paramTypes) {
        Objects.requireNonNull(name, StringDecoder._se_v1("").intern());
        for (Method m : methods) {
            if (m.getName().equals(name) && paramsMatch(m.getParameterTypes(), paramTypes)) {
                return m;
            }
        }
        return null;
    }

    /**
     * depth is the number of classes compared, counting cls itself. With depth 2 and target as the
     * parent: the first pass fails and moves up with depth 1, then the second pass matches. A
     * depth of 0 or less returns false at once.
     */
    private static boolean isSubclassWithin(Class cls, Class target, int depth) {
        while (cls != null && target != null && depth > 0) {
            if (cls == target) {
                return true;
            }
            if (cls.getSuperclass() != null) {
                cls = cls.getSuperclass();
                depth--;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Null and empty arrays are treated as equal. For example, an Object parameter accepts a
     * String argument, but an int parameter does not accept Integer, because
     * int.class.isAssignableFrom(Integer.class) is false.
     */
    private static boolean paramsMatch(Class<?>[] paramTypes, Class<?>[] args) {
        if (paramTypes == null) {
            return args == null || args.length == 0;
        }
        if (args == null) {
            return paramTypes.length == 0;
        }
        if (paramTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            // A null entry in args acts as a wildcard for that position.
            if (args[i] != null && !paramTypes[i].isAssignableFrom(args[i])) {
                return false;
            }
        }
        return true;
    }
}
