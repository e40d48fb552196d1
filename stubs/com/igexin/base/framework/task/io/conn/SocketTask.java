// Stand-in for the Getui (igexin) SDK's SocketTask (the SDK is not served): a task bound to the push socket.
package com.igexin.base.framework.task.io.conn;

import com.igexin.base.framework.schedule.QueuedTask;

public abstract class SocketTask extends QueuedTask {
}
