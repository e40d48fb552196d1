// Stand-in for the HMS network framework's ExceptionCode (the SDK is not served): maps an exception to an error code.
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class ExceptionCode {
    public static final int UNKNOWN_HOST = 10000001;
    public static final int CONNECT_FAILED = 10000002;
    public static final int SOCKET_TIMEOUT = 10000003;
    public static final int SSL_ERROR = 10000004;
    public static final int IO_ERROR = 10000005;
    public static final int UNKNOWN = 10000100;

    private ExceptionCode() {
    }

    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (e instanceof SocketTimeoutException) {
            return SOCKET_TIMEOUT;
        }
        if (e instanceof SSLException) {
            return SSL_ERROR;
        }
        if (e instanceof IOException) {
            return IO_ERROR;
        }
        return UNKNOWN;
    }
}
