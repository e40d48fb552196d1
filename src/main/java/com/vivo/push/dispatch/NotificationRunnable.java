/*
 * Decides what happens to one arrived notification on the UI thread, where NotificationTask posts
 * it. It first offers the message to the client callback; if the client handles it, arrival is
 * logged and reported as event 2120. Otherwise a positive notify status from the owning task is
 * reported under its own value and ends processing. Only when neither applies does it start an
 * ImageLoader for the icon and picture, wrapping this runnable in a NotificationCallback.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.ImageLoader;
import com.vivo.push.util.Logger;
import com.vivo.push.util.MessageParser;
import com.vivo.push.util.NetworkUtils;
import com.vivo.push.util.StatsUtils;

import java.util.HashMap;

final class NotificationRunnable implements Runnable {
    public final InsideNotificationItem item;
    /**
     * NotificationCallback reads message and owner through this object to build its reports.
     */
    public final NotificationItemCommand message;
    public final NotificationTask owner;

    public NotificationRunnable(NotificationTask notificationTask, InsideNotificationItem insideNotificationItem, NotificationItemCommand notificationItemCommand) {
        this.owner = notificationTask;
        this.item = insideNotificationItem;
        this.message = notificationItemCommand;
    }

    @Override
    public final void run() {
        boolean notMobileNet;
        // The item is converted to the client-facing message form first; a true return means the
        // client handled it, and the method returns without loading any image.
        boolean arrived = this.owner.callback.onNotificationMessageArrived(NotificationTask.arrivedContext(this.owner), MessageParser.toNotificationMessage(this.item));
        String appIdKey = StringDecoder._se_v1("").intern();
        String messageIdKey = StringDecoder._se_v1("").intern();
        String logPrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (arrived) {
            Logger.info(tag, new StringBuilder(logPrefix).append(NotificationTask.arrivedLogContext(this.owner).getPackageName()).append(StringDecoder._se_v1("").intern()).toString());
            Logger.infoToClient(NotificationTask.arrivedClientLogContext(this.owner), StringDecoder._se_v1("").intern());
            HashMap<String, String> extras = new HashMap<>();
            extras.put(messageIdKey, String.valueOf(this.message.getTimestamp()));
            String appId = AppUtils.getAppId(NotificationTask.arrivedReportContext(this.owner), NotificationTask.arrivedReportPackageContext(this.owner).getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                extras.put(appIdKey, appId);
            }
            StatsUtils.reportEvent(2120L, extras);
            return;
        }
        // A status above zero is itself the event code sent to statistics, so a status of 5 is
        // reported as event 5 with the same timestamp and app id extras; zero or negative falls
        // through to image loading.
        int notifyStatus = this.owner.getNotifyStatus();
        if (notifyStatus > 0) {
            Logger.info(tag, new StringBuilder(logPrefix).append(NotificationTask.statusLogContext(this.owner).getPackageName()).append(StringDecoder._se_v1("").intern()).append(notifyStatus).toString());
            Context context = NotificationTask.statusClientLogContext(this.owner);
            Logger.infoToClient(context, StringDecoder._se_v1("").intern().concat(String.valueOf(notifyStatus)));
            HashMap<String, String> extras = new HashMap<>();
            extras.put(messageIdKey, String.valueOf(this.message.getTimestamp()));
            String appId = AppUtils.getAppId(NotificationTask.statusReportContext(this.owner), NotificationTask.statusReportPackageContext(this.owner).getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                extras.put(appIdKey, appId);
            }
            StatsUtils.reportEvent(notifyStatus, extras);
            return;
        }
        // The loader is built before the picture decision and captures whether the client allows
        // network use; the URLs to fetch are supplied later to execute.
        ImageLoader imageLoader = new ImageLoader(NotificationTask.loaderContext(this.owner), this.item, this.message.getTimestamp(), this.owner.callback.isAllowNet(NotificationTask.allowNetContext(this.owner)), new NotificationCallback(this));
        boolean isShowBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        String purePicUrl = this.item.getPurePicUrl();
        // The pure picture URL wins, and the cover URL is used only when it is null or empty.
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        // With neither URL present, no network check runs and the null or empty value is passed on
        // unchanged.
        if (!TextUtils.isEmpty(purePicUrl)) {
            Logger.warn(tag, StringDecoder._se_v1("").intern().concat(String.valueOf(isShowBigPicOnMobileNet)));
            if (!isShowBigPicOnMobileNet) {
                Logger.errorToClient(NotificationTask.mobileNetLogContext(this.owner), StringDecoder._se_v1("").intern());
                // 1 = mobile data, 2 = Wi-Fi, 3 = other connection
                int networkType = -1;
                // A null network info or a state other than CONNECTED leaves networkType at -1,
                // which counts as not mobile, so the picture is kept.
                NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(NotificationTask.networkInfoContext(this.owner));
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            networkType = 1;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            networkType = 2;
                            break;
                        default:
                            networkType = 3;
                            break;
                    }
                }
                // Example: a connected Wi-Fi network gives 2, so notMobileNet is true and the URLs
                // survive; connected mobile data gives 1 and leads to the clearing below.
                if (networkType == 1) {
                    notMobileNet = false;
                } else {
                    notMobileNet = true;
                }
                // Drop the big picture while on mobile data
                if (!notMobileNet) {
                    purePicUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            } else {
                Logger.errorToClient(NotificationTask.bigPicLogContext(this.owner), StringDecoder._se_v1("").intern());
            }
        }
        // The array always has two entries with the icon first; the second is null after clearing
        // on mobile data.
        imageLoader.execute(new String[]{this.item.getIconUrl(), purePicUrl});
    }
}
