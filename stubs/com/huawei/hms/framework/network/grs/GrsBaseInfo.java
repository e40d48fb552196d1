// Stand-in for the HMS GRS SDK's GrsBaseInfo (the SDK is not served): the app name and countries a route query is made for.
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

/**
 * Holds only the app name and three countries, fewer fields than the SDK's GrsBaseInfo, so its
 * keys and request parameters carry only these.
 */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    private String resolveAppName(boolean usePackageName, Context context) {
        if (usePackageName && context != null) {
            return context.getPackageName();
        }
        return appName;
    }

    // A cache key made of the app name and the countries.
    public String getGrsParasKey(boolean unused, boolean usePackageName, Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(resolveAppName(usePackageName, context));
        sb.append('#').append(serCountry);
        sb.append('#').append(regCountry);
        sb.append('#').append(issueCountry);
        return sb.toString();
    }

    // The query parameters of a route request.
    public String getGrsReqParamJoint(boolean unused, boolean usePackageName, String name, Context context) {
        StringBuilder sb = new StringBuilder();
        appendParam(sb, "appName", TextUtils.isEmpty(name) ? resolveAppName(usePackageName, context) : name);
        appendParam(sb, "ser_country", serCountry);
        appendParam(sb, "reg_country", regCountry);
        appendParam(sb, "issue_country", issueCountry);
        return sb.toString();
    }

    private static void appendParam(StringBuilder sb, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value);
    }
}
