// Stand-in for the Getui (igexin) SDK's BaseMessage (the SDK is not served): a message item the task engine dispatches.
package com.igexin.base.core.message;

import com.igexin.base.framework.task.api.Schedulable;

public abstract class BaseMessage implements Schedulable {
    public long listenerId;
    public boolean processed;

    public abstract void clear();

    @Override
    public boolean isDiscarded() {
        return false;
    }

    @Override
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public long getListenerId() {
        return listenerId;
    }
}
