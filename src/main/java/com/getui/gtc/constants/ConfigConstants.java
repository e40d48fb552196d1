/*
 * Holds two strings decoded from Base64 once at class load and read as text with the platform
 * default charset.
 */
package com.getui.gtc.constants;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

public final class ConfigConstants {

    public static final String decodedFirst  = new String(Base64.decode(StringDecoder._se_v1("").intern(), Base64.DEFAULT));
    public static final String decodedSecond = new String(Base64.decode(StringDecoder._se_v1("").intern(), Base64.DEFAULT));
}
