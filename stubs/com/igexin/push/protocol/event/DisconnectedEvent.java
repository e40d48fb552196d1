// Stand-in for the Getui (igexin) SDK's DisconnectedEvent (the SDK is not served): the socket got disconnected.
package com.igexin.push.protocol.event;

public final class DisconnectedEvent {
}
