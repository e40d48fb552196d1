// Stand-in for the Getui GTC SDK's DataStore (the SDK is not served): numbered values kept in private preferences, with the loaded values as fields.
package com.getui.gtc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;

public class DataStore {
    static final int LAST_STAT_REPORT_TIME = 6;
    static final int STAT_RECORD = 7;
    static final int LAST_DEVICE_INFO_REPORT_TIME = 15;

    protected final SharedPreferences preferences;
    public String statRecord;
    public long lastStatReportTime;
    public long lastDeviceInfoReportTime;

    public DataStore() {
        preferences = GtcProvider.context().getSharedPreferences("gtc_data", Context.MODE_PRIVATE);
        statRecord = preferences.getString(String.valueOf(STAT_RECORD), null);
        lastStatReportTime = preferences.getLong(String.valueOf(LAST_STAT_REPORT_TIME), 0L);
        lastDeviceInfoReportTime = preferences.getLong(String.valueOf(LAST_DEVICE_INFO_REPORT_TIME), 0L);
    }

    public boolean saveString(int id, String value) {
        return preferences.edit().putString(String.valueOf(id), value).commit();
    }

    public boolean saveLong(int id, long value) {
        return preferences.edit().putLong(String.valueOf(id), value).commit();
    }

    public void saveStatRecord(String record) {
        if (saveString(STAT_RECORD, record)) {
            statRecord = record;
        }
    }
}
