/*
 * Packs a fresh DeviceInfo snapshot into FormParams and uploads it in the background.
 * collectDeviceInfo builds the snapshot and puts each of its three maps under its own encoded key,
 * skipping any map that is empty. reportDeviceInfo runs that collection inside a task on the
 * shared CachedExecutor and sends the form's string form through HttpClient.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.thread.CachedExecutor;
import com.meizu.cloud.pushsdk.core.payload.FormParams;
import com.meizu.cloud.pushsdk.keystore.HttpClient;

import java.util.Map;

public class DeviceInfoReporter {

    public static FormParams collectDeviceInfo(Context context){
        FormParams formParams = new FormParams();
        DeviceInfo deviceInfo = buildDeviceInfo(context);
        Map<String,String> stringMap = deviceInfo.getStringParams();
        Map<String,Object> objectMap = deviceInfo.getObjectParams();
        Map<String,Object> extrMap = deviceInfo.getExtraParams();
        // Empty maps are left out, so a snapshot with no entries yields an empty form.
        if(stringMap.size() > 0){
            formParams.put(StringDecoder._se_v1("").intern(),stringMap);
        }
        if(objectMap.size() > 0 ){
            formParams.put(StringDecoder._se_v1("").intern(),objectMap);
        }
        if(extrMap.size() >0){
            formParams.put(StringDecoder._se_v1("").intern(),extrMap);
        }
        return formParams;
    }

    public static void reportDeviceInfo(final Context context){
        // Collection and sending both happen inside the task handed to CachedExecutor, not in this
        // call itself.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FormParams formParams = collectDeviceInfo(context);
                HttpClient.getInstance(context).send(StringDecoder._se_v1("").intern(),
                        null,formParams.toString());
            }
        });
    }

    private static DeviceInfo buildDeviceInfo(Context context) {
        return new DeviceInfo.Builder()
                .setContext(context)
                .build();
    }

}
