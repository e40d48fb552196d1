// Stand-in for the Getui (igexin) SDK's TaskItem (the SDK is not served): a pending push activity and its key.
package com.igexin.push.core.activity;

public class TaskItem {
    private final Long id;
    private final String key;

    public TaskItem(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
