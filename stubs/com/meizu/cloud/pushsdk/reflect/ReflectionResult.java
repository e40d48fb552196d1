// Stand-in for the Meizu push SDK's reflection result holder (the SDK is not served).
package com.meizu.cloud.pushsdk.reflect;

public class ReflectionResult<T> {
    public boolean success;
    public T value;
}
