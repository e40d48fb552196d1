// Stand-in for the Getui (igexin) SDK's TaskListener (the SDK is not served): receives items dispatched by the task engine.
package com.igexin.base.framework.task.api;

public interface TaskListener {
    long getId();

    boolean handle(Schedulable event);
}
