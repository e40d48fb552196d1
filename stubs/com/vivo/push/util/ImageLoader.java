// Stand-in for the vivo push SDK's ImageLoader (the SDK is not served): loads the icon and picture of a notification, then shows it.
package com.vivo.push.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.dispatch.NotificationTask;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoader extends AsyncTask<String, Void, Bitmap[]> {
    private final Context context;
    private final InsideNotificationItem item;
    private final long messageId;
    private final boolean allowNet;
    private final NotificationTask.Callback callback;

    public ImageLoader(Context context, InsideNotificationItem item, long messageId, boolean allowNet, NotificationTask.Callback callback) {
        this.context = context;
        this.item = item;
        this.messageId = messageId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    @Override
    protected final Bitmap[] doInBackground(String... urls) {
        Bitmap[] bitmaps = new Bitmap[urls.length];
        if (!this.allowNet) {
            return bitmaps;
        }
        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                bitmaps[i] = load(urls[i]);
            }
        }
        return bitmaps;
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            Logger.error("ImageLoader", "cannot load " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onPostExecute(Bitmap[] bitmaps) {
        Bitmap icon = bitmaps.length > 0 ? bitmaps[0] : null;
        Bitmap picture = bitmaps.length > 1 ? bitmaps[1] : null;
        if (NotifyAdapterUtil.showNotification(this.context, icon, picture, this.item, this.messageId)) {
            this.callback.onSuccess();
        } else {
            this.callback.onFailure();
        }
    }
}
