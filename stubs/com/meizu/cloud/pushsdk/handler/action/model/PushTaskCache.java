// Stand-in for the Meizu push SDK's PushTaskCache (the SDK is not served): statistics data kept per task id in memory.
package com.meizu.cloud.pushsdk.handler.action.model;

import java.util.concurrent.ConcurrentHashMap;

public class PushTaskCache {
    private static final PushTaskCache INSTANCE = new PushTaskCache();
    private final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    public static PushTaskCache getInstance() {
        return INSTANCE;
    }

    public void put(String taskId, String data) {
        if (taskId != null) {
            entries.put(taskId, new Entry(new Info(data)));
        }
    }

    // Cached entry of the task, or an empty one.
    public Entry get(String taskId) {
        Entry entry = taskId != null ? entries.get(taskId) : null;
        return entry != null ? entry : new Entry(new Info(null));
    }

    public void remove(String taskId) {
        if (taskId != null) {
            entries.remove(taskId);
        }
    }

    public static class Entry {
        private final Info info;

        Entry(Info info) {
            this.info = info;
        }

        public Info getInfo() {
            return info;
        }
    }

    public static class Info {
        private final String data;

        Info(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }
}
