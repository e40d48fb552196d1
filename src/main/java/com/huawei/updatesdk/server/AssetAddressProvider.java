/*
 * Supplies a server address read from a JSON file in the application's assets;
 * ServerAddressProvider uses it when no country is set or the GRS lookup gives nothing.
 * getDefaultUrl parses the file and caches any address it finds in serverUrl, and later calls
 * return that cached value. The server key is the package name from UpdateManager. shouldFetchNow
 * returns true, and that value is passed to the package check in refresh.
 */
package com.huawei.updatesdk.server;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.UpdateManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetAddressProvider extends ServerAddressProvider {
    /**
     * Empty means not yet resolved, and an empty result is never cached, so a failed parse is
     * retried on the next call.
     */
    private String serverUrl = "";

    @Override
    public String getServiceName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        if (!TextUtils.isEmpty(serverUrl)){
            return serverUrl;
        }

        try {
            String pkgnames = readAssetFile(context, StringDecoder._se_v1("").intern());
            JSONObject object = new JSONObject(pkgnames);
            JSONArray domains = object.getJSONArray(StringDecoder._se_v1("").intern());
            // Only the first entry of the domain array is inspected; within it, every config whose
            // name matches is read, so among duplicates the last match wins.
            JSONObject domain = domains.getJSONObject(0);
            JSONArray configs = domain.getJSONArray(StringDecoder._se_v1("").intern());
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.getJSONObject(i);
                String name = config.getString(StringDecoder._se_v1("").intern());
                if (TextUtils.equals(StringDecoder._se_v1("").intern(), name)) {
                    JSONObject urls = config.getJSONObject(StringDecoder._se_v1("").intern());
                    serverUrl = urls.getString(StringDecoder._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            // Any parse or I/O failure is logged and leaves serverUrl unchanged, possibly still
            // empty, and that value is returned.
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        return serverUrl;
    }

    private String readAssetFile(Context context, String fileName) throws IOException{
        InputStream is = context.getAssets().open(fileName);
        // The buffer is sized from available() before a single read, whose returned byte count
        // goes into a log message; the bytes are then decoded with an encoded charset name.
        byte[] buf = new byte[is.available()];
        int readSize = is.read(buf);
        String msg = StringDecoder._se_v1("").intern() + readSize;
        UpdateLog.info(StringDecoder._se_v1("").intern(), msg);
        is.close();
        return new String(buf, StringDecoder._se_v1("").intern());
    }

    @Override
    public void handleUrlList(List<String> urlList) {

    }

    @Override
    public String getServerKey() {
        return UpdateManager.getInstance().getPackageName();
    }

    @Override
    public boolean shouldFetchNow() {
        return true;
    }
}
