/*
 * Reads a system property by reflectively calling a static method that takes the property name,
 * returning its value on success and null when the reflective call fails.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.ReflectionResult;

public class SystemProperties {
    public static String getSystemProperty(String propName) {
        String retval = null;
        ReflectionResult<String> result = ClassProvider.forName(StringDecoder._se_v1("").intern())
        .getMethod(StringDecoder._se_v1("").intern(), new Class[]{String.class}).invokeStatic(new Object[]{propName});
        if(result.success) {
            retval = result.value;
        }
        return retval;
    }
}
