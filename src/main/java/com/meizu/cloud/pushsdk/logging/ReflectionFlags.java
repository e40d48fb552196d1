package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.ReflectionResult;

public class ReflectionFlags {

    /**
     * Reflectively invokes a parameterless method that yields a boolean flag.
     *
     * @return the reflection result holding the flag.
     */
    public static ReflectionResult<Boolean> queryPrimaryFlag() {
        return ClassProvider.forName(StringDecoder._se_v1("").intern())
                .getMethod(StringDecoder._se_v1("").intern(), new Class[0]).invokeStatic();
    }

    /**
     * Reflectively invokes a second parameterless method that yields a boolean flag.
     *
     * @return the reflection result holding the flag.
     */
    public static ReflectionResult<Boolean> querySecondaryFlag() {
        return ClassProvider.forName(StringDecoder._se_v1("").intern())
                .getMethod(StringDecoder._se_v1("").intern(), new Class[0]).invokeStatic();
    }
}
