package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H3767e4d0;

public final class StatusMessages {

    public static String messageFor(int status) {
        switch (status) {
            case 1000:
                return H3767e4d0._se_v1("").intern();

            case 2000:
                return H3767e4d0._se_v1("").intern();

            case 2100:
                return H3767e4d0._se_v1("").intern();

            case 2101:
                return H3767e4d0._se_v1("").intern();

            case 1203:
                return H3767e4d0._se_v1("").intern();

            case 1202:
                return H3767e4d0._se_v1("").intern();

            case 1201:
                return H3767e4d0._se_v1("").intern();

            case 2201:
                return H3767e4d0._se_v1("").intern();

            case 2202:
                return H3767e4d0._se_v1("").intern();

            case 2203:
                return H3767e4d0._se_v1("").intern();

            case 2204:
                return H3767e4d0._se_v1("").intern();

            default:
                return H3767e4d0._se_v1("").intern() + status;
        }
    }
}
