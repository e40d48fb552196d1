package com.getui.gtc.tasks;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskScheduler {
    private static List<Task> tasks = new ArrayList<Task>();
    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        // 统计数据收集
        tasks.add(new StatRecordTask());
        // 设备信息收集
        tasks.add(new DeviceInfoTask());
    }

    public static String sanitize(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        String forbidden = StringDecoder.decode("").intern();
        if (value.contains(forbidden)) {
            value = value.replace(forbidden, StringDecoder.decode("").intern());
        }
        return value;
    }

    public static void start() {
        if (started.getAndSet(true)) {
            return;
        }

        for (Task task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task, 10000);
        }
    }

}
