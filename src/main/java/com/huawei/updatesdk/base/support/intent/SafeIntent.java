/*
 * Wraps an Android Intent so that reading extras never throws. Each getter first checks hasIntent,
 * the null test on the wrapped object. It returns its fallback when there is no intent. It also
 * returns the fallback when the underlying read raises an exception, which it logs through
 * UpdateLog. getIntent hands back the wrapped object as is.
 */
package com.huawei.updatesdk.base.support.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLog;

public final class SafeIntent {
    /**
     * May be null; no method here replaces it after construction.
     */
    private Intent intent;

    private SafeIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Accepts null; every getter of the resulting wrapper then answers with its fallback.
     */
    public static SafeIntent wrap(Intent intent) {
        return new SafeIntent(intent);
    }

    public int getIntExtra(String key, int defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        int result = defaultValue;
        try {
            // Any exception from the read is caught, so result keeps defaultValue.
            result = intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return result;
    }

    public String getAction() {
        if (hasIntent()) {
            String action = intent.getAction();
            // Intent.getAction yields null when no action was set, so it is mapped to "" to let
            // callers compare without a null check.
            if (action == null) {
                return "";
            }
            return action;
        }
        return "";
    }

    public String getStringExtra(String key) {
        if (!hasIntent()) {
            return "";
        }
        String result = "";
        try {
            // A missing key makes Intent.getStringExtra return null, so the result can be null
            // even with an intent present.
            result = intent.getStringExtra(key);
        } catch (Exception e) {
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return result;
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        if (!hasIntent()) {
            return defaultValue;
        }
        boolean result = defaultValue;
        try {
            result = intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return result;
    }

    public long getLongExtra(String key, int defaultValue) {
        long result;
        if (!hasIntent()) {
            result = defaultValue;
        } else {
            result = defaultValue;
            try {
                // The int default is widened to long, so a missing key with default 5 returns 5L.
                result = intent.getLongExtra(key, defaultValue);
            } catch (Exception e) {
                UpdateLog.error("", StringDecoder._se_v1("").intern());
            }
        }
        return result;
    }

    public Bundle getExtras() {
        // Null here means either no intent or an intent without extras.
        return hasIntent() ? intent.getExtras() : null;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
