/*
 * Formatting helpers for progress display: a rounded percentage capped at 100, a locale-formatted
 * percent string, a size text filled into a named string resource, and a check for a null or empty
 * list.
 */
package com.huawei.updatesdk.util2;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class SizeFormatter {
    public static int getPercent(long current, long total) {
        int percent = 0;
        // A zero or negative total gives 0 and avoids dividing by zero. For example, 1 of 3 is
        // 33.33, which rounds to 33, and a current value above the total is capped at 100.
        if (total > 0) {
            percent = (int) Math.round((double) current / total * 100.0);
            percent = Math.min(percent, 100);
        }
        return percent;
    }

    public static String formatPercent(int percent) {
        // For example, 45 becomes 0.45, which the percent format prints as 45% in an English
        // locale.
        double percentFraction = percent / 100.0;
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(0);
        return nf.format(percentFraction);
    }

    public static String formatSize(Context context, long size) {
        String customedFormat = StringDecoder._se_v1("").intern();
        // A size of zero fills the resource with a fixed argument instead of a computed number.
        if (size == 0) {
            return context.getString(ResourceUtils.getStringId(context, customedFormat), StringDecoder._se_v1("").intern());
        }
        DecimalFormat format = null;
        // The thresholds are 102400 × 1.024 = 104857.6 bytes and 10240 × 1.024 = 10485.76 bytes. A
        // size above the first uses the first pattern, a size above the second uses the second,
        // and anything at or below 10485.76 uses a fixed argument.
        if (size > (1024 * 100) * 1.024) {
            format = new DecimalFormat(StringDecoder._se_v1("").intern());
        } else if (size > (1024 * 10) * 1.024) {
            format = new DecimalFormat(StringDecoder._se_v1("").intern());
        }
        if (format != null) {
            // The size is shown in units of 1024 × 1024 bytes. For example, 5242880 bytes becomes
            // 5.0 before the pattern is applied.
            return context.getString(ResourceUtils.getStringId(context, customedFormat), format.format(size / (1024 * 1024d)));
        } else {
            return context.getString(ResourceUtils.getStringId(context, customedFormat), StringDecoder._se_v1("").intern());
        }
    }

    public static boolean isEmptyList(List listData) {
        // size() is never negative, so a result of 0 or less here means the list is empty.
        if (listData == null || listData.size() <= 0) {
            return true;
        }
        return false;
    }
}
