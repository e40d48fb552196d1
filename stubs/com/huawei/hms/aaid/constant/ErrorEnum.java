// Stand-in for the HMS push SDK's error codes (the SDK is not served).
package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Only two codes here, unlike the SDK; others give ERROR_UNKNOWN.
 */
public enum ErrorEnum {
    SUCCESS(0),
    ERROR_UNKNOWN(-1);

    private final int code;

    ErrorEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        return new ApiException(new Status(code, name()));
    }
}
