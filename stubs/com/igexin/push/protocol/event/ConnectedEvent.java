// Stand-in for the Getui (igexin) SDK's ConnectedEvent (the SDK is not served): the socket got connected.
package com.igexin.push.protocol.event;

public final class ConnectedEvent {
}
