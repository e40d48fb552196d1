/*
 * Parses an APK file by reflection on a class named at runtime and copies two fields of the parse
 * result into a SignatureInfo. readSignatures calls loadPackageInfo, which creates a parser with
 * its no-argument constructor and invokes a two-argument parse method with the file and flags 0.
 * It then calls getFieldValue for each field it reads from that result. The listed reflection
 * failures are logged through Logger2 and turned into null, so any part that cannot be read leaves
 * the matching SignatureInfo field null. Class, method and field names and log texts all come from
 * StringDecoder.
 */
package com.huawei.updatesdk.cache.reflect;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

/**
 * 读取应用签名证书的工具类。
 */
class SignatureReader
{
    public static SignatureInfo readSignatures(File file)
    {
        // The returned object is never null; on a failed parse both of its fields keep their null
        // defaults.
        SignatureInfo pInfo = new SignatureInfo();
        Object pkgParser = loadPackageInfo(file);
        
        if (pkgParser != null)
        {
            Object mSignatures = getFieldValue(pkgParser, StringDecoder.decode("").intern());
            // The instanceof checks guard the unchecked casts: a null field or a value of another
            // type leaves the default null in place.
            if (mSignatures instanceof ArrayMap)
            {
                pInfo.signatureMap = (ArrayMap<String, ArraySet<PublicKey>>) mSignatures;
            }
            Object mKeySetMapping = getFieldValue(pkgParser, StringDecoder.decode("").intern());
            if (mKeySetMapping instanceof ArraySet)
            {
                pInfo.signedPackages = (ArraySet<String>) mKeySetMapping;
            }
        }
        return pInfo;
    }
    
    private static Object getFieldValue(Object obj, String fieldName)
    {
        final String tag = StringDecoder.decode("").intern();
        final String className = StringDecoder.decode("").intern();
        String errStr = "";
        try
        {
            // The field is resolved on the class named by the decoded string, not on obj's runtime
            // class, so obj must be an instance of that class or a subclass.
            Class<?> pkgType = Class.forName(className);
            Field field = pkgType.getDeclaredField(fieldName);
            // No setAccessible call is made, so a field that cannot be accessed ends in the
            // IllegalAccessException branch below.
            return field.get(obj);
        }
        catch (ClassNotFoundException ex)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (NoSuchFieldException ex)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (IllegalAccessException ex)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (NoSuchFieldError ex)
        {
            errStr = StringDecoder.decode("").intern();
        }
        // Reached only after one of the caught failures, since the success path returns from
        // inside the try.
        Logger2.error(tag, errStr);
        
        return null;
    }
    
    private static Object loadPackageInfo(File file)
    {
        final String tag = StringDecoder.decode("").intern();
        final String className = StringDecoder.decode("").intern();
        String errStr = "";
        
        try
        {
            // 通过反射创建解析器实例并解析安装包文件
            Class<?> pkgParserType = Class.forName(className);
            Method parsePackageMethod = pkgParserType.getDeclaredMethod(StringDecoder.decode("").intern(),
                File.class,
                int.class);
            
            // The object returned by the parse method is what readSignatures reads its fields
            // from.
            return parsePackageMethod.invoke(pkgParserType.newInstance(), file, 0);
        }
        catch (ClassNotFoundException e)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (NoSuchMethodException e)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (InstantiationException e)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (IllegalAccessException e)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (InvocationTargetException e)
        {
            errStr = StringDecoder.decode("").intern();
        }
        catch (Exception e)
        {
            // This catch-all follows the specific handlers and also covers runtime exceptions;
            // only here is the exception message appended to the log text.
            errStr = StringDecoder.decode("").intern() + e.getMessage();
        }
        Logger2.error(tag, errStr);
        
        return null;
    }
    
    /**
     * Holds the two values copied from the parse result.
     */
    public static class SignatureInfo
    {
        public ArrayMap<String, ArraySet<PublicKey>> signatureMap = null;
        
        public ArraySet<String> signedPackages = null;
    }
}
