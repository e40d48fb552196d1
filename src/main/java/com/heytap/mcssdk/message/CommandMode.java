/*
 * Holds the outcome of a push command message: CommandParser fills it from intent extras through
 * the setters, and getType reports 4105, the same command type that CommandParser.parse accepts;
 * join and toString only build text from the values.
 */
package com.heytap.mcssdk.message;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class CommandMode extends BaseMode implements com.heytap.mcssdk.c.b {
    private static final String empty = "";
    private String appKey;
    private String appPackage;
    private String registerId;
    private String token;
    private int resultCode;
    private String alias;
    private String topic;
    /**
     * Starts at -2, so an error code that was never set reads as -2, while resultCode defaults to
     * 0.
     */
    private int errorCode = -2;

    /**
     * Appends every element followed by the same decoded separator, so the result ends with a
     * trailing separator; an empty list gives an empty string, and a null list throws
     * NullPointerException from the for-each loop.
     */
    public static <T> String join(List<T> list) {
        StringBuilder builder = new StringBuilder();
        for (T tmp : list) {
            builder.append(tmp)
                    .append(StringDecoder._se_v1("").intern());
        }
        return builder.toString();
    }

    public String getAppKey() {
        return appKey;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Fixed at 4105; CommandParser.parse only builds this mode for that command type, so the two
     * values must change together.
     */
    @Override
    public int getType() {
        return 4105;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Prints registerId, token, resultCode, alias, topic and errorCode in that order, each after
     * its own decoded label; null fields appear as the text null.
     */
    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + registerId + ""
                + StringDecoder._se_v1("").intern() + token + ""
                + StringDecoder._se_v1("").intern() + resultCode + ""
                + StringDecoder._se_v1("").intern() + alias + ""
                + StringDecoder._se_v1("").intern() + topic + ""
                + StringDecoder._se_v1("").intern() + errorCode + "";
    }
}
