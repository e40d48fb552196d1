// Stand-in for the Meizu push SDK's PushResponse under its network package (the SDK is not served): the same response as networking.common.PushResponse.
package com.meizu.cloud.pushsdk.network.http;

import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;

public class PushResponse<T> extends com.meizu.cloud.pushsdk.networking.common.PushResponse<T> {

    public PushResponse(T result, ErrorInfo error) {
        super(result, error);
    }
}
