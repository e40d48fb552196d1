/*
 * Calls a named method reflectively on the class a ClassProvider supplies and wraps the result in
 * a ReflectionResult. invoke first looks the Method up in a cache shared by all instances. On a
 * miss it uses an exact public lookup when the argument count equals the configured parameter
 * count. Otherwise it derives parameter types from the arguments' runtime classes and scans for a
 * name match whose parameters accept them, boxing primitives. Errors are logged at debug level and
 * yield an unsuccessful result.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {
    /**
     * Static, so methods resolved by any invoker are reused by all; the key concatenates class
     * name, method name and parameter type names without separators.
     */
    private static final HashMap<String, Method> methodCache = new HashMap();
    private final ClassProvider owner;
    /**
     * Not final because invoke may replace these with the runtime classes of its arguments.
     */
    private Class<?>[] parameterTypes;
    private final String methodName;

    // Marker type: a parameter given as this type matches any declared parameter type
    public class CacheKey {
        public CacheKey() {
        }
    }

    public MethodInvoker(ClassProvider classProvider, String name, Class<?>... parameterTypes) {
        this.owner = classProvider;
        this.methodName = name;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Maps a primitive type to its wrapper so that, say, a declared int accepts Integer; null and
     * non-primitive types pass through unchanged.
     */
    private Class<?> wrapPrimitive(Class<?> type) {
        if (type == null) {
            return null;
        }
        if (!type.isPrimitive()) {
            return type;
        }
        Class wrapper;
        if (Boolean.TYPE == type) {
            wrapper = Boolean.class;
        } else if (Integer.TYPE == type) {
            wrapper = Integer.class;
        } else if (Long.TYPE == type) {
            wrapper = Long.class;
        } else if (Short.TYPE == type) {
            wrapper = Short.class;
        } else if (Byte.TYPE == type) {
            wrapper = Byte.class;
        } else if (Double.TYPE == type) {
            wrapper = Double.class;
        } else if (Float.TYPE == type) {
            wrapper = Float.class;
        } else if (Character.TYPE == type) {
            wrapper = Character.class;
        } else {
            // Only void can reach this branch, since every other primitive was handled above.
            if (Void.TYPE == type) {
                type = Void.class;
            }
            return type;
        }
        return wrapper;
    }

    /**
     * Searches public methods, inherited ones included, before the class's own declared methods of
     * any access. The first name and parameter match wins; otherwise a NoSuchMethodException names
     * the method, types and class.
     */
    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        Class targetClass = this.owner.getTargetClass();
        Method[] methods = targetClass.getMethods();
        int declaredIndex = 0;
        int length = methods.length;
        int publicIndex = 0;
        while (publicIndex < length) {
            Method method = methods[publicIndex];
            if (matchesMethod(method, this.methodName, this.parameterTypes)) {
                return method;
            }
            publicIndex++;
        }
        methods = targetClass.getDeclaredMethods();
        length = methods.length;
        while (declaredIndex < length) {
            Method declaredMethod = methods[declaredIndex];
            if (matchesMethod(declaredMethod, this.methodName, this.parameterTypes)) {
                return declaredMethod;
            }
            declaredIndex++;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder._se_v1("").intern());
        stringBuilder.append(this.methodName);
        stringBuilder.append(StringDecoder._se_v1("").intern());
        stringBuilder.append(Arrays.toString(this.parameterTypes));
        stringBuilder.append(StringDecoder._se_v1("").intern());
        stringBuilder.append(targetClass);
        throw new NoSuchMethodException(stringBuilder.toString());
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] types) {
        if (method.getName().equals(name) && parametersMatch(method.getParameterTypes(), types)) {
            return true;
        }
        return false;
    }

    private boolean parametersMatch(Class<?>[] declaredTypes, Class<?>[] actualTypes) {
        if (declaredTypes.length != actualTypes.length) {
            return false;
        }
        for (int i = 0; i < actualTypes.length; i++) {
            // A position passes when the given type is the CacheKey marker or when, after boxing
            // both, the declared type is assignable from it: declared (long, Object) matches given
            // (Long, String), but declared long does not match Integer.
            if (actualTypes[i] != CacheKey.class && !wrapPrimitive(declaredTypes[i]).isAssignableFrom(wrapPrimitive(actualTypes[i]))) {
                return false;
            }
        }
        return true;
    }

    private String cacheKey() throws ClassNotFoundException {
        StringBuilder stringBuilder = new StringBuilder(this.owner.getTargetClass().getName());
        stringBuilder.append(this.methodName);
        for (Class type : this.parameterTypes) {
            stringBuilder.append(type.getName());
        }
        return stringBuilder.toString();
    }

    public <T> ReflectionResult<T> invoke(Object receiver, Object... args) {
        ReflectionResult results = new ReflectionResult();
        try {
            String cacheKey = cacheKey();
            Method method = methodCache.get(cacheKey);
            if (method == null) {
                int length = this.parameterTypes.length;
                // With matching counts, getMethod needs the exact types and finds only public
                // methods.
                if (length == args.length) {
                    method = this.owner.getTargetClass().getMethod(this.methodName, this.parameterTypes);
                } else {
                    if (args.length > 0) {
                        this.parameterTypes = new Class[args.length];
                        for (length = 0; length < args.length; length++) {
                            // A null argument makes getClass throw here, which the catch below
                            // turns into a failed result.
                            this.parameterTypes[length] = args[length].getClass();
                        }
                    }
                    method = findMethod();
                }
                methodCache.put(cacheKey, method);
            }
            // Needed for non-public methods that findMethod takes from getDeclaredMethods.
            method.setAccessible(true);
            results.value = method.invoke(receiver, args);
            results.success = true;
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder._se_v1("").intern());
            stringBuilder.append(e.getMessage());
            DebugLogger.d(StringDecoder._se_v1("").intern(), stringBuilder.toString());
        }
        return results;
    }

    public <T> ReflectionResult<T> invokeStatic(Object... args) {
        try {
            // The Class object stands in as the receiver, which Method.invoke ignores for static
            // methods. A missing target class yields an empty, unsuccessful result.
            return invoke(this.owner.getTargetClass(), args);
        } catch (ClassNotFoundException e) {
            return new ReflectionResult();
        }
    }
}
