/*
 * Reads a whole asset into a String. It copies the stream in 8 KB chunks into an in-memory buffer
 * and decodes the bytes once with a fixed charset name. An empty asset name, or any IOException
 * (logged with the asset name), yields an empty string.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    private static final String TAG = "";

    public static String readAsset(final String assetName, final Context context) {
        if (TextUtils.isEmpty(assetName)) {
            return "";
        }

        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                bas.write(buffer, 0, len);
            }
            bas.flush();
            // Decoding happens only after the full read, so a multi-byte character split across
            // two chunks still decodes correctly.
            return new String(bas.toByteArray(), StringDecoder._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), assetName);
        } finally {
            // Runs on both the return and the failure path. in is still null here if open threw.
            IoUtils.closeSecure(bas);
            IoUtils.closeSecure(in);
        }
        return "";
    }
}
