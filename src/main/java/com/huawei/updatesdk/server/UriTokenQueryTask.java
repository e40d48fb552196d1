/*
 * Runs off the main thread to read a value from a content provider URI and store it. The first
 * row's column goes to UpdateManager as the server URL and into ConfigStore under the key,
 * together with the current time. It returns that value, or null when the URL is empty, the cursor
 * is null or empty, or the query fails first.
 */
package com.huawei.updatesdk.server;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.service.otaupdate.UpdateManager;
import com.huawei.updatesdk.service.store.ConfigStore;

public class UriTokenQueryTask extends AsyncTask<Void, Void, String> {

    private String url;
    /**
     * ConfigStore key under which both the fetched value and its fetch time are saved.
     */
    private String key;

    public UriTokenQueryTask(String url, String key) {
        this.url = url;
        this.key = key;
    }

    @Override
    public String doInBackground(Void... params) {
        String closeFailedMessage = StringDecoder._se_v1("")
                .intern();
        String tag = StringDecoder._se_v1("")
                .intern();
        String result = null;
        // Returns before Uri.parse is called, so an empty URL never reaches the resolver.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Cursor cursor = null;
        try {
            try {
                cursor = AppContextHolder.getInstance()
                        .getContext()
                        .getContentResolver()
                        .query(uri, null, null, null, null);
                if (cursor != null) {
                    // Only the first row is read; any further rows are ignored.
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("")
                                .intern()));
                        UpdateManager.getInstance()
                                .setServerUrl(result);
                        // The fetch time is stored under the same key as the value.
                        ConfigStore.getInstance()
                                .setLastUpdateTime(key, System.currentTimeMillis());
                        ConfigStore.getInstance()
                                .setServerUrl(key, result);
                    } else {
                        UpdateLog.error(tag, StringDecoder._se_v1("")
                                .intern());
                    }
                } else {
                    UpdateLog.error(tag, StringDecoder._se_v1("")
                            .intern());
                }
                // Cursor is closed on the normal path; a failure to close is only logged.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger2.log(tag, closeFailedMessage);
                    }
                }
            } catch (Exception e) {
                UpdateLog.error(tag, StringDecoder._se_v1("")
                        .intern() + e.toString());
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                        Logger2.log(tag, closeFailedMessage);
                    }
                }
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                    Logger2.log(tag, closeFailedMessage);
                }
            }
            throw t;
        }
        return result;
    }
}
