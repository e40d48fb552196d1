package com.getui.gtc.tasks;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.config.ServerReporter;
import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.server.ServerInfoManager;
import com.getui.gtc.storage.DataStore;
import com.getui.gtc.storage.StorageManager;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.logging.GtcLogger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 功能：统计数据收集
 */

public final class StatRecordTask implements Task {

    private boolean enabled = true;

    private long intervalMillis = 10 * 1000;

    private String lastRecord;

    @Override
    public final void run() {
        String intervalKey = StringDecoder.decode("").intern();
        String enabledKey = StringDecoder.decode("").intern();
        Map serverInfo = ServerInfoManager.fetchServerInfo(null);
        if (serverInfo != null && serverInfo.size() > 0) {
            try {
                if (serverInfo.containsKey(enabledKey)) {
                    enabled = Boolean.parseBoolean((String) serverInfo.get(enabledKey));
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }

            try {
                if (serverInfo.containsKey(intervalKey)) {
                    intervalMillis = Long.parseLong((String) serverInfo.get(intervalKey)) * 1000L;
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }
        }

        // 是否关闭统计数据收集
        if (!enabled) {
            GtcLogger.warn(StringDecoder.decode("").intern());
            return;
        }

        String storedRecords = StorageManager.Holder.getInstance().dataStore.statRecord;
        String recordSeparator = StringDecoder.decode("").intern();
        String text;
        if (!TextUtils.isEmpty(storedRecords)) {
            SimpleDateFormat dateFormat;
            try {
                String[] records = storedRecords.split(recordSeparator);
                String[] firstRecordFields = records[0].split(StringDecoder.decode("").intern());
                String firstDate = firstRecordFields[0];
                text = StringDecoder.decode("").intern();
                dateFormat = new SimpleDateFormat(text, Locale.CHINA);
                long firstTime = dateFormat.parse(firstDate).getTime();
                if (System.currentTimeMillis() - firstTime > 604800000L || records.length > 300) {
                    StorageManager.Holder.getInstance().dataStore.saveStatRecord("");
                    GtcLogger.debug(StringDecoder.decode("").intern());
                }
            } catch (Exception e) {
                text = StringDecoder.decode("").intern() + e.toString();
                GtcLogger.warn(text);
            }
        }

        text = StringDecoder.decode("").intern();
        SimpleDateFormat nowFormat = new SimpleDateFormat(text, Locale.CHINA);
        Date now = new Date();
        text = nowFormat.format(now);
        String date = TaskScheduler.sanitize(text);
        text = StringDecoder.decode("").intern();
        String sdkVersion = TaskScheduler.sanitize(SdkConfig.sdkVersion);
        String appId = TaskScheduler.sanitize(SdkConfig.appId);
        String timeZoneSeparator = StringDecoder.decode("").intern();
        DimConfig.SingletonHolder.getInstance();
        // 当前时区相对 UTC 的小时偏移
        Calendar calendar = Calendar.getInstance();
        double offsetHours = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 3.6E06;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String timeZone = TaskScheduler.sanitize(numberFormat.format(offsetHours));
        String record = date + text + sdkVersion + text + appId + timeZoneSeparator + timeZone;
        StorageManager storageManager = StorageManager.Holder.getInstance();
        DataStore dataStore = storageManager.dataStore;
        String previousRecords = storageManager.dataStore.statRecord;
        if (!TextUtils.isEmpty(record)) {
            if (!TextUtils.isEmpty(previousRecords)) {
                record = previousRecords + recordSeparator + record;
            }

            if (dataStore.saveString(7, record)) {
                dataStore.statRecord = record;
            }
        }

        this.lastRecord = StorageManager.Holder.getInstance().dataStore.statRecord;
        try {
            long currentTime = System.currentTimeMillis();
            dataStore = StorageManager.Holder.getInstance().dataStore;
            long lastReportTime = dataStore.lastStatReportTime;
            long elapsed = currentTime - lastReportTime;
            if (elapsed < this.intervalMillis) {
                return;
            }

            ServerReporter.report(this.lastRecord, 301);
            dataStore = StorageManager.Holder.getInstance().dataStore;
            if (dataStore.saveLong(6, currentTime)) {
                dataStore.lastStatReportTime = currentTime;
            }

            StorageManager.Holder.getInstance().dataStore.saveStatRecord("");
        } catch (Exception e) {
            text = StringDecoder.decode("").intern() + e.toString();
            GtcLogger.error(text);
        }

    }
}
