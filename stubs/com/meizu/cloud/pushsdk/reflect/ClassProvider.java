// Stand-in for the Meizu push SDK's ClassProvider (the SDK is not served): names a class to reach by reflection and hands out invokers for it.
package com.meizu.cloud.pushsdk.reflect;

public class ClassProvider {
    private final String className;
    private Class<?> targetClass;

    private ClassProvider(String className) {
        this.className = className;
    }

    public static ClassProvider forName(String className) {
        return new ClassProvider(className);
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }

    public MethodInvoker getMethod(String name, Class<?>... parameterTypes) {
        return new MethodInvoker(this, name, parameterTypes);
    }

    public ConstructorInvoker getConstructor(Class<?>... parameterTypes) {
        return new ConstructorInvoker(this, parameterTypes);
    }
}
