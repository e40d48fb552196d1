/*
 * Builds socket Packet tasks from URL strings for the task scheduler and classifies ServiceTasks
 * by their url. createTask accepts a string only when it starts with a decoded prefix and
 * PushConfig.networkAvailable is set, a flag ReconnectBackoff.nextDelay refreshes. isSupported and
 * getTaskType read a task's url. The private static helpers repeat the checks of createTask,
 * isSupported and getTaskType.
 */
package com.igexin.push.protocol;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.framework.net.Coder;
import com.igexin.base.framework.net.ServiceTask;
import com.igexin.base.framework.net.UrlUtils;
import com.igexin.base.framework.net.transport.socket.Packet;
import com.igexin.push.scheduler.Task;
import com.igexin.base.framework.task.scheduler.TaskFactory;
import com.igexin.push.core.PushConfig;

public final class PushMessageFactory implements TaskFactory {
    private static final byte TYPE_A = 1;
    private static final byte TYPE_B = 2;
    private static final byte TYPE_C = 3;
    public Context context;

    public PushMessageFactory(Context context) {
        this.context = context;
    }

    private static ServiceTask createPacket(String data, Coder xfr) {
        // Returns null instead of a task when the prefix is missing or the network flag is false;
        // a null data string throws.
        if (!data.startsWith(StringDecoder.decode("").intern()) || !PushConfig.networkAvailable) {
            return null;
        }
        return new Packet(data, xfr);
    }

    private static boolean hasValidPrefix(ServiceTask task) {
        return task.url.startsWith(StringDecoder.decode("").intern()) || task.url.startsWith(StringDecoder.decode("").intern());
    }

    private static byte getPacketType(ServiceTask task) {
        String[] parts = UrlUtils.split(task.url);
        // Only the first part of the split URL is compared: one decoded value gives 3, another
        // gives 2, anything else 0.
        if (parts[0].equals(StringDecoder.decode("").intern())) {
            return (byte) 3;
        }
        if (parts[0].equals(StringDecoder.decode("").intern())) {
            return (byte) 2;
        }
        return (byte) 0;
    }

    @Override
    public final byte getTaskType(Task task) {
        String[] parts = UrlUtils.split(((ServiceTask) task).url);
        if (parts[0].equals(StringDecoder.decode("").intern())) {
            return (byte) 3;
        }
        if (parts[0].equals(StringDecoder.decode("").intern())) {
            return (byte) 2;
        }
        return (byte) 0;
    }

    @Override
    public final Task createTask(Object data, Object xfr) {
        String url = (String) data;
        Coder coder = (Coder) xfr;
        if (!url.startsWith(StringDecoder.decode("").intern()) || !PushConfig.networkAvailable) {
            return null;
        }
        return new Packet(url, coder);
    }

    @Override
    public final boolean isSupported(Task task) {
        ServiceTask t = (ServiceTask) task;
        // Accepts a URL starting with either of two decoded prefixes.
        return t.url.startsWith(StringDecoder.decode("").intern()) || t.url.startsWith(StringDecoder.decode("").intern());
    }
}
