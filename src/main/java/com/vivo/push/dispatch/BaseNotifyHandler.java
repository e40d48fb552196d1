/*
 * Provides the shared base for push notification handlers. It holds the message callback that
 * subclasses deliver parsed messages to. It checks a content signature against a public key when
 * the push manager asks for verification, and it reports whether the app can currently show
 * notifications. Both checks rely on the context field inherited from BaseTask.
 */
package com.vivo.push.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseTask;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.CryptoUtils;
import com.vivo.push.util.Logger;

import java.security.PublicKey;

public abstract class BaseNotifyHandler extends BaseTask {
    /**
     * Set through setCallback and read by subclasses when a message must reach the app; it stays
     * null until set.
     */
    public PushMessageCallback callback;

    public BaseNotifyHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    /**
     * Returns true without checking anything when verification is turned off. Otherwise a null
     * key, empty content or empty signature each give false after logging a reason. The signature
     * is Base64-decoded without line wrapping and checked over the content's bytes in the charset
     * named by the string passed to getBytes. Any exception during decode or verify is caught and
     * turns into false, so callers only ever see a boolean.
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String error;
        String errorPrefix = StringDecoder._se_v1("").intern();
        boolean needVerify = PushManager.getInstance().shouldVerifySignature();
        String tag = StringDecoder._se_v1("").intern();
        if (!needVerify) {
            com.vivo.push.util.Logger.debug(tag, StringDecoder._se_v1("").intern());
            return true;
        }
        if (publicKey == null) {
            error = StringDecoder._se_v1("").intern();
        } else if (TextUtils.isEmpty(content)) {
            error = StringDecoder._se_v1("").intern();
        } else if (TextUtils.isEmpty(signature)) {
            error = StringDecoder._se_v1("").intern();
        } else {
            try {
                Logger.debug(tag, content.hashCode() + StringDecoder._se_v1("").intern() + signature);
                if (CryptoUtils.verify(content.getBytes(StringDecoder._se_v1("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP))) {
                    Logger.debug(tag, StringDecoder._se_v1("").intern());
                    return true;
                }
                // A failed check is logged both to the debug log and to the client log, with the
                // content appended to the same prefix.
                Logger.debug(tag, errorPrefix.concat(content));
                Logger.logToClient(this.context, errorPrefix.concat(content));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                error = StringDecoder._se_v1("").intern();
            }
        }
        Logger.debug(tag, error);
        return false;
    }

    /**
     * Returns 2104 if notifications are disabled for the app, 2121 if the
     * notification channel is blocked, otherwise 0.
     */
    public final int getNotifyStatus() {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        // Channel lookup only exists from Android O, so on older versions only the app-wide switch
        // above counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(StringDecoder._se_v1("").intern());
                // A missing channel counts as allowed; only an existing channel whose importance
                // is IMPORTANCE_NONE is reported as blocked.
                if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return 2121;
                }
            } catch (Exception e) {
                Logger.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return 0;
    }
}
