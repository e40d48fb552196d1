/*
 * Downloads an image, decodes it to a bitmap and writes it as a PNG file under the storage
 * directory. For the wallpaper and banner types, the file path is written into the action bean's
 * label or argument field, and the success callback receives that bean. A response that does not
 * decode reaches the callback's onFailure, as does a network error through onError.
 */
package com.igexin.push.core.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.http.HttpTask;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageDownloadTask extends HttpTask {
    public static final int ACTION_CODE = 65557;
    public static final int TYPE_BANNER = 8;
    public static final int TYPE_WALLPAPER = 2;
    private static final String EMPTY_TEXT = "";
    /**
     * Must be an ActionConfig when the type is TYPE_WALLPAPER or TYPE_BANNER, because those paths
     * cast it.
     */
    private BaseActionBean actionBean;
    private String key;
    private int targetType;
    private ImageCallback callback;
    private String fileName;

    public ImageDownloadTask(String url, String fileName, String key,
                             BaseActionBean bean, int type, ImageCallback callback) {
        super(url);
        this.actionBean = bean;
        this.key = key;
        this.targetType = type;
        this.callback = callback;
        this.fileName = fileName;
        this.decodeResponse = false;
    }

    private void setUrl(String url) {
        if (targetType == TYPE_WALLPAPER) {
            ((ActionConfig) actionBean).label = url;
        } else if (targetType == TYPE_BANNER) {
            ((ActionConfig) actionBean).argument = url;
        }
    }

    private static void createDir() {
        File dir = new File(PushConfig.storageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public final void onError(Exception e) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public final void onResponse(byte[] data) {
        resultSuccess = false;
        FileOutputStream fos = null;
        // Any exception, such as a failure to create the file, ends the method silently without
        // calling the callback.
        try {
            // Two substrings are removed from the name before it becomes part of the path.
            fileName = fileName
                    .replace(StringDecoder.decode("").intern(), "")
                    .replace(StringDecoder.decode("").intern(), "");
            File dir = new File(PushConfig.storageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The path is joined by plain concatenation, so storageDir must end with a separator.
            // The same string is later stored in the bean.
            String filePath = PushConfig.storageDir + fileName + StringDecoder.decode("").intern();
            fos = new FileOutputStream(filePath);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                // PNG is lossless and ignores the quality value, so 100 only fills the argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                bitmap.recycle();
                if (targetType == TYPE_WALLPAPER) {
                    ((ActionConfig) actionBean).label = filePath;
                } else if (targetType == TYPE_BANNER) {
                    ((ActionConfig) actionBean).argument = filePath;
                }
                resultSuccess = true;
            } else {
                fos.close();
                resultSuccess = false;
            }
            // With no callback, the file and the bean changes still stand, but no one is notified.
            if (callback == null) {
                return;
            }

            if (resultSuccess) {
                callback.onSuccess(actionBean);
            } else {
                Exception fail = new Exception(StringDecoder.decode("").intern());
                callback.onFailure();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int getType() {
        return ACTION_CODE;
    }
}
