// Stand-in for the Meizu push SDK's obfuscated push request sender a (the SDK is not served): the calls the push tasks make, answered by the PushRequests requests.
package com.meizu.cloud.pushsdk.platform.a;

import com.meizu.cloud.pushsdk.network.http.PushResponse;

public abstract class a {

    public abstract PushResponse buildRegisterRequest(String appId, String appKey, String deviceId);

    public abstract PushResponse buildAliasRequest(String appId, String appKey, String deviceId, String alias);

    public abstract PushResponse buildDeleteRequest(String appId, String appKey, String deviceId, String msgId);

    // Registers the device and answers with its push id.
    public PushResponse register(String appId, String appKey, String deviceId) {
        return buildRegisterRequest(appId, appKey, deviceId);
    }

    // Subscribes the push id under the alias.
    public com.meizu.cloud.pushsdk.c.a.c c(String appId, String appKey, String pushId, String alias) {
        return buildAliasRequest(appId, appKey, pushId, alias);
    }

    // Removes the alias of the push id.
    public com.meizu.cloud.pushsdk.c.a.c d(String appId, String appKey, String pushId, String alias) {
        return buildDeleteRequest(appId, appKey, pushId, alias);
    }
}
