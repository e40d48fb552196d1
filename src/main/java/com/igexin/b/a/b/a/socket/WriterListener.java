/*
 * Receives writer events for the manager: ready and error are forwarded as with the other
 * listeners. onTask either runs a task at once or files it in the manager's delayed list, arming
 * an alarm for the first one.
 */
package com.igexin.b.a.b.a.socket;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.core.net.ConnectionScheduler;
import com.igexin.base.core.net.transport.socket.listener.TaskCallback;
import com.igexin.push.scheduler.AlarmScheduler;
import com.igexin.push.scheduler.Task;
import com.igexin.push.util.DeviceUtil;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

final class WriterListener implements TaskCallback {

    public final ConnectionManager manager;

    public WriterListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReady() {
        ConnectionManager.getHandler(manager).sendEmptyMessage(MessageCodes.ACTION_READY - 1);
    }

    @Override
    public final void onError(Exception exception) {
        DebugLog.log(StringDecoder._se_v1("").intern() + exception.toString());
        ConnectionManager.wakeUp(manager);
    }

    @Override
    public final void onTask(Task task) {
        // While the device is disabled, the task is neither run nor stored.
        if (!DeviceUtil.isDisabled()) {
            ConnectionManager manager = this.manager;

            // A task with no positive delay or no checker runs immediately.
            if (task.delay <= 0 || task.checker == null) {
                task.execute();
                return;
            }

            long now = System.currentTimeMillis();
            task.scheduledAt = now;

            // Same insertion as ConnectionManager.scheduleTask under the shared lockObject. A head
            // delay of 20 seconds gives delayMillis 20000 and an alarm at now + 20000 +
            // AlarmScheduler.TIMEOUT_MILLIS.
            synchronized (ConnectionManager.lockObject) {
                manager.taskList.add(task);
                Collections.sort(manager.taskList, manager.taskComparator);

                Task head = manager.taskList.get(0);

                long delayMillis = TimeUnit.SECONDS.toMillis(head.delay);
                manager.delayMillis = delayMillis;

                long runAt = now + delayMillis + AlarmScheduler.TIMEOUT_MILLIS;
                // Only a lone task arms the alarm; with more tasks, the existing alarm and
                // checkTimeouts handle re-arming.
                if (delayMillis > 0 && manager.taskList.size() == 1) {
                    DebugLog.log(StringDecoder._se_v1("").intern() + task.toString()
                            + StringDecoder._se_v1("").intern()
                            + task.owner.getClass().getName()
                            + ""
                            + (delayMillis + AlarmScheduler.TIMEOUT_MILLIS));

                    ConnectionScheduler.getInstance().scheduleWakeup(runAt);
                }

                manager.taskList.size();
            }
        }
    }
}
