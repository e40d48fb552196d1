// Stand-in for the Getui (igexin) SDK's AddressParser (the SDK is not served): splits a server address into scheme, host and port.
package com.igexin.base.framework.engine;

import com.igexin.base.framework.net.UrlUtils;

public final class AddressParser {
    private AddressParser() {
    }

    public static String[] parse(String address) {
        return UrlUtils.split(address);
    }
}
