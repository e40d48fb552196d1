/*
 * Posts a JSON body to an upload service and checks the JSON reply for an expected result value.
 * The body carries a fixed field, the numeric type, the SDK version and the encoded config bytes.
 * A matching reply sets success. A task in mode 10 then clears the file store, and when
 * reportOnSuccess is set, a database row is updated and a retry timer callback is queued.
 */
package com.igexin.push.core.task;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.base.util.EncodeUtil;
import com.igexin.common.base.util.TaskManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.RetryTimerCallback;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.net.http.HttpTask;
import com.igexin.push.util.FileStore;

import org.json.JSONObject;

public final class BiUploadTask extends HttpTask {
    public static final String EMPTY_TEXT = "";
    private boolean reportOnSuccess = false;
    public boolean success;
    /**
     * Set to 10 by the public constructor. The private constructor leaves it at 0, so only tasks
     * built with the public constructor clear the file store.
     */
    private int mode;

    public BiUploadTask(String url, byte[] config) {
        super(url);
        this.mode = 10;
        buildPayload(config, 10);
    }

    private BiUploadTask(byte[] config, int type) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildPayload(config, type);
    }

    /**
     * Builds the request body, turning the encoded config into a string with a named charset. If
     * any step throws, this method does not set body.
     */
    private void buildPayload(byte[] config, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            json.put(StringDecoder.decode("").intern(),
                    String.valueOf(type));
            json.put(StringDecoder.decode("").intern(),
                    PushConfig.sdkVersion);
            String encodedConfig = new String(
                    EncodeUtil.encode(config), StringDecoder.decode("").intern());
            json.put(StringDecoder.decode("").intern(),
                    encodedConfig);
            this.body = json.toString().getBytes();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResponse(byte[] data) {
        try {
            String response = new String(data);
            JSONObject json = new JSONObject(response);
            String key = StringDecoder.decode("").intern();
            // A reply without the result key, or with a different result value, leaves success
            // false and does nothing else.
            if (!json.has(key)) {
                return;
            }
            String result = json.getString(key);
            if (!StringDecoder.decode("").intern().equals(result)) {
                return;
            }
            this.success = true;
            if (this.mode == 10) {
                FileStore.clearStore();
            }
            if (this.reportOnSuccess) {
                ContentValues values = new ContentValues();
                String[] keys = new String[]{
                        StringDecoder.decode("").intern()};
                values.put(keys[0], StringDecoder.decode("").intern());
                String table = StringDecoder.decode("").intern();
                String[] args = new String[]{StringDecoder.decode("").intern()};
                CoreRegistry.RegistryHolder.getInstance().dbHelper
                        .update(table, values, keys, args);
                SettingsStore store = SettingsStore.getInstance();
                long currentTime = System.currentTimeMillis();
                // The retry timer is scheduled only when the stored sync time differs from now, so
                // two successes in the same millisecond queue one callback.
                if (PushConfig.lastSyncTime != currentTime) {
                    PushConfig.lastSyncTime = currentTime;
                    TaskManager.getInstance().addTask(new RetryTimerCallback(store), false, true);
                }
            }
        } catch (Throwable thrown) {
            // Any error, including a JSON parse failure, reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public final int getType() {
        return 0;
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
