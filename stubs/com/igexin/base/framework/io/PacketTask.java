// Stand-in for the Getui (igexin) SDK's PacketTask (the SDK is not served): a task that carries a packet.
package com.igexin.base.framework.io;

import com.igexin.push.scheduler.Task;

public abstract class PacketTask extends Task {
    public Object packet;
}
