/*
 * Report payload for analytics, built on the inherited map-like base and seeded at construction
 * with two fixed key/value pairs through the inherited put.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsReportData extends HianalyticsBaseData {
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsReportData() {
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }
}
