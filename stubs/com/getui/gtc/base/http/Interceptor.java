// Stand-in for the Getui GTC SDK's http Interceptor (the SDK is not served): a step of the request chain.
package com.getui.gtc.base.http;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
