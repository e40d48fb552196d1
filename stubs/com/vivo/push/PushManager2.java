// Stand-in for the vivo push SDK's PushManager under its second name (the SDK is not served): the same manager.
package com.vivo.push;

public final class PushManager2 extends PushManager {
}
