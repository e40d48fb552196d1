/*
 * A hash set filled in the constructor with four decoded keywords, which CountryResolver wraps
 * unmodifiable as the keywords recognised in a country field.
 */
package com.huawei.hms.framework.network.grs.config;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;

final class CountrySet extends HashSet<String> {
    public CountrySet(int capacity) {
        super(capacity);

        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
    }
}
