package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.loader.GrsDataLoader;
import com.huawei.hms.framework.network.grs.query.GrsCallback;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    // keywords recognised in a country field
    public static final Set<String> countryCodes = Collections.unmodifiableSet(new CountrySet(16));
    private static final String logTag = "";

    // return one country code by strategy
    // 1. country field is empty                        ----->   return null
    // 2. one of two fixed values                       ----->   return a fixed result
    // 3. first recognised keyword with a usable value  ----->   return that country
    // 4. no usable country in country field            ----->   return ""
    public static String getCountry(Context ctx, GrsCallback grsCallback, String country,
                                    GrsBaseInfo grsBaseInfo, boolean needCheckTimestamp) {
        // empty country field is not allowed
        if (TextUtils.isEmpty(country)) {
            Logger.w(logTag, StringDecoder._se_v1("").intern());
            return null;
        }
        // fixed values get a fixed result
        if (StringDecoder._se_v1("").intern().equals(country) || StringDecoder._se_v1("").intern().equals(country)) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
            return StringDecoder._se_v1("").intern();
        }
        return findCountry(ctx, grsCallback, country, grsBaseInfo, needCheckTimestamp);
    }

    private static String findCountry(Context ctx, GrsCallback grsCallback,
                                      String country, GrsBaseInfo grsBaseInfo, boolean needCheckTimestamp) {
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        String localCountry;
        for (String countryItem : country.split(StringDecoder._se_v1("").intern())) {
            if (countryCodes.contains(countryItem.trim())) {
                String fixedCountry = countryItem.trim();
                // a country equal to this value counts as absent
                String ignoredCountry = StringDecoder._se_v1("").intern();
                // get service country, if exist
                if (StringDecoder._se_v1("").intern().equals(fixedCountry)
                        && !TextUtils.isEmpty(serCountry)
                        && !ignoredCountry.equals(serCountry)) {
                    Logger.i(logTag, StringDecoder._se_v1("").intern() + serCountry);
                    return serCountry;
                }
                // get reg country, if exist
                if (StringDecoder._se_v1("").intern().equals(countryItem.trim())
                        && !TextUtils.isEmpty(regCountry) && !ignoredCountry.equals(regCountry)) {
                    Logger.i(logTag, StringDecoder._se_v1("").intern() + regCountry);
                    return regCountry;
                }
                // get issue country, if exist
                if (StringDecoder._se_v1("").intern().equals(countryItem.trim())
                        && !TextUtils.isEmpty(issueCountry)
                        && !ignoredCountry.equals(issueCountry)) {
                    Logger.i(logTag, StringDecoder._se_v1("").intern() + issueCountry);
                    return issueCountry;
                }
                // get local country info
                if (StringDecoder._se_v1("").intern().equals(countryItem.trim())) {
                    GrsDataLoader grsDataLoader =
                            new GrsDataLoader(ctx, grsCallback, new GrsBaseInfo());
                    localCountry = grsDataLoader.loadValue(needCheckTimestamp);
                    Logger.i(logTag, StringDecoder._se_v1("").intern() + localCountry);
                    return localCountry;
                }
            }
        }
        return "";
    }
}
