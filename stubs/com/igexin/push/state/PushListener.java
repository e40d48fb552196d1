// Stand-in for the Getui (igexin) SDK's PushListener (the SDK is not served): receives the life cycle, packets and events of the push core.
package com.igexin.push.state;

import com.igexin.push.message.Packet;

public interface PushListener {
    void onStart();

    boolean onMessage(Packet packet);

    boolean onEvent(Object event);

    void onStop();
}
