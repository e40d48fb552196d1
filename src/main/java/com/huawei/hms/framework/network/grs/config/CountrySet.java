package com.huawei.hms.framework.network.grs.config;

import apkmanager.stringen.v1.H3767e4d0;

import java.util.HashSet;

final class CountrySet extends HashSet<String> {
    public CountrySet(int capacity) {
        super(capacity);

        add(H3767e4d0._se_v1("").intern());
        add(H3767e4d0._se_v1("").intern());
        add(H3767e4d0._se_v1("").intern());
        add(H3767e4d0._se_v1("").intern());
    }
}
