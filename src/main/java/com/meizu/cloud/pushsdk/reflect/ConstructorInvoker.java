/*
 * Builds an instance of the ClassProvider's target class through its declared constructor with the
 * fixed parameter types, private ones included, and reports the outcome as a ReflectionResult; any
 * failure is logged and leaves success false instead of being thrown.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
    private final ClassProvider owner;
    private final Class<?>[] parameterTypes;

    public ConstructorInvoker(ClassProvider classProvider, Class<?>... parameterTypes) {
        this.owner = classProvider;
        this.parameterTypes = parameterTypes;
    }

    public <T> ReflectionResult<T> newInstance(Object... args) {
        ReflectionResult results = new ReflectionResult();
        try {
            Class targetClass = this.owner.getTargetClass();
            Constructor declaredConstructor = targetClass.getDeclaredConstructor(this.parameterTypes);
            declaredConstructor.setAccessible(true);
            results.value = declaredConstructor.newInstance(args);
            // Set only after newInstance returns, so an exception leaves both value and success
            // unset.
            results.success = true;
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return results;
    }
}
