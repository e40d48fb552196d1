/*
 * Downloads a config item's URL into a file through the shared HttpClientHolder client. A per-item
 * counter kept in DbManager first decides whether the attempt is allowed. isRateLimited reads and
 * rewrites that record on every call, so each call to download counts as an attempt even when the
 * request later fails.
 */
package com.getui.gtc.config;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.entity.ConfigBundle.ConfigItem;
import com.getui.gtc.storage.db.DbManager;

import java.io.File;

public final class FileDownloader {
    /**
     * Throws a RuntimeException when the item is rate limited or when the response has no body.
     * Errors from execute and from writing the file propagate unchanged.
     */
    public static void download(ConfigItem itemId, String filePath)
            throws Exception {
        if (isRateLimited(itemId)) {
            throw new RuntimeException(StringDecoder.decode("").intern());
        } else {
            Request request = new Request.Builder().url(itemId.url).method(StringDecoder.decode("").intern()).build();
            Response response = HttpClientHolder.httpClient.newCall(request).execute();
            if (response.body() == null) {
                throw new RuntimeException(StringDecoder.decode("").intern());
            } else {
                response.body().file(new File(filePath));
            }
        }
    }

    /**
     * Allows at most ten attempts per hour-long window. For example, a call that finds a count of
     * 9 is allowed and stores 10. The next call is refused and stores -1 with the current time.
     * Calls within the following hour are refused. The first call after that hour resets the count
     * to 0 but is itself still refused, and the call after it is allowed.
     */
    private static boolean isRateLimited(ConfigItem item) {
        int retryCount = DbManager.getInstance().downloadRecords.getType(item.id);
        long firstRetryTime = DbManager.getInstance().downloadRecords.getValue(item.id);
        long currentTime = System.currentTimeMillis();
        boolean limited;
        if (retryCount >= 10) {
            limited = true;
            firstRetryTime = currentTime;
            retryCount = -1;
        } else {
            long timeDiff = currentTime - firstRetryTime;
            if (retryCount < 0) {
                if (timeDiff > 3600000L) {
                    limited = true;
                    firstRetryTime = currentTime;
                    retryCount = 0;
                } else {
                    limited = true;
                }
            } else if (timeDiff > 3600000L) {
                limited = false;
                firstRetryTime = currentTime;
                retryCount = 0;
            } else {
            retryCount++;
                limited = false;
            }
        }
        // The record is written on every path, including refusals, so a refused call moves the
        // state machine forward too.
        DbManager.getInstance().downloadRecords.putTimeAndType(item.id, firstRetryTime, retryCount);
        return limited;
    }
}
