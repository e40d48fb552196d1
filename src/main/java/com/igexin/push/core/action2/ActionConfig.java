/*
 * Holds the settings of one push action as public fields that callers read and write directly,
 * with defaults set in the constructor. Every getter and setter in the class is private except
 * setMaxRetry, so outside code reaches the state through the fields themselves or through
 * setMaxRetry. The range check in setMaxRetry is the only validation in the class. The fallback
 * action starts equal to the action, and the retry count limit, the enabled, cache, network, log
 * and ack flags, rulesType and the other values start from fixed defaults that callers may
 * overwrite.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

/**
 * Fields the constructor never assigns (taskId, messageId, title, retryCount, executed) keep the
 * Java defaults of null, 0 or false until a caller writes them.
 */
public final class ActionConfig extends BaseActionBean {

    public String taskId;
    public String messageId;
    public String extraData;
    public String url;
    public String label;
    public String content;
    public String payload;
    public String title;
    public String action;
    public String fallbackAction;
    public String checkSum;
    public String fileName;
    public String argument;
    public int priority;
    public int retryCount;
    public int maxRetry;
    public int waitTime;
    public int rulesType;
    public int grade;
    public int counter;
    public int slot;
    public boolean enabled;
    public boolean once;
    public boolean cacheable;
    public boolean logEnabled;
    public boolean ackEnabled;
    public boolean executed;
    public boolean needNetwork;

    public ActionConfig() {
        this.enabled = true;
        this.cacheable = true;
        this.needNetwork = true;
        this.extraData = null;
        this.url = null;
        this.priority = 0;
        // The action name comes from StringDecoder and is interned, so equal decoded names share
        // one String instance; fallbackAction on the next line copies this reference, so both
        // fields start identical until one of them is reassigned.
        this.action = StringDecoder.decode("").intern();
        this.fallbackAction = action;
        // Three retries by default, the same value that setMaxRetry stores for out-of-range input.
        this.maxRetry = 3;
        this.waitTime = 0;
        // content starts as an empty string rather than null, unlike url, payload and the other
        // text fields, so getContent returns a non-null value until someone assigns null.
        this.content = "";
        this.rulesType = 1;
        this.payload = null;
        this.once = false;
        this.checkSum = null;
        this.fileName = null;
        this.grade = 0;
        this.label = null;
        this.argument = null;
        this.logEnabled = true;
        this.ackEnabled = true;
        this.counter = 0;
        this.slot = 0;
    }

    private boolean isNeedNetwork() {
        return needNetwork;
    }

    private int getWaitTime() {
        return waitTime;
    }

    private String getContent() {
        return content;
    }

    private void setAction(String action) {
        this.action = action;
    }

    private void setOnce(boolean once) {
        this.once = once;
    }

    private boolean isExecuted() {
        return executed;
    }

    /**
     * Only sets the flag; nothing in this class resets executed to false, so a marked instance
     * stays marked unless the public field is written directly.
     */
    private void markExecuted() {
        executed = true;
    }

    private void setRulesType(int rulesType) {
        this.rulesType = rulesType;
    }

    private void setFallbackAction(String fallbackAction) {
        this.fallbackAction = fallbackAction;
    }

    private void setAckEnabled(boolean ackEnabled) {
        this.ackEnabled = ackEnabled;
    }

    private String getAction() {
        return action;
    }

    private void setGrade(int grade) {
        this.grade = grade;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    private String getFallbackAction() {
        return fallbackAction;
    }

    private void setSlot(int slot) {
        this.slot = slot;
    }

    private void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private int getMaxRetry() {
        return maxRetry;
    }

    private void setCounter(int counter) {
        this.counter = counter;
    }

    private void setArgument(String argument) {
        this.argument = argument;
    }

    private void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    private int getRulesType() {
        return rulesType;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    private void setNeedNetwork(boolean needNetwork) {
        this.needNetwork = needNetwork;
    }

    private String getPayload() {
        return payload;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    private void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    private boolean isOnce() {
        return once;
    }

    private String getFileName() {
        return fileName;
    }

    private void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    private int getGrade() {
        return grade;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getArgument() {
        return argument;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private boolean isAckEnabled() {
        return ackEnabled;
    }

    private int getSlot() {
        return slot;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getCheckSum() {
        return checkSum;
    }

    private String getTaskId() {
        return taskId;
    }

    private String getMessageId() {
        return messageId;
    }

    private String getExtraData() {
        return extraData;
    }

    private String getUrl() {
        return url;
    }

    private String getLabel() {
        return label;
    }

    private boolean isLogEnabled() {
        return logEnabled;
    }

    private int getCounter() {
        return counter;
    }

    private int getPriority() {
        return priority;
    }

    private String getTitle() {
        return title;
    }

    private int getRetryCount() {
        return retryCount;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private boolean isCacheable() {
        return cacheable;
    }

    // Values outside 0..4 fall back to 3
    public final void setMaxRetry(int maxRetry) {
        // For example, 5 or -1 stores 3, while 0 and 4 are stored as given; assigning the public
        // maxRetry field directly bypasses this check entirely.
        if (maxRetry <= 4 && maxRetry >= 0) {
            this.maxRetry = maxRetry;
        } else {
            this.maxRetry = 3;
        }
    }
}
