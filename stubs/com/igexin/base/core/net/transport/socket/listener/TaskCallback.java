// Stand-in for the Getui (igexin) SDK's socket TaskCallback (the SDK is not served): callbacks of the socket writer.
package com.igexin.base.core.net.transport.socket.listener;

import com.igexin.push.scheduler.Task;

public interface TaskCallback {
    void onReady();

    void onError(Exception exception);

    void onTask(Task task);
}
