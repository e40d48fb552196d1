// Stand-in for the Getui (igexin) SDK's Schedulable (the SDK is not served): an item the task engine dispatches to listeners.
package com.igexin.base.framework.task.api;

public interface Schedulable {
    int getType();

    boolean isDiscarded();

    void setProcessed(boolean processed);

    long getListenerId();
}
