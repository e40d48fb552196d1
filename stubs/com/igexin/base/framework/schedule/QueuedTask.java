// Stand-in for the Getui (igexin) SDK's QueuedTask (the SDK is not served): a task waiting in the engine's queue.
package com.igexin.base.framework.schedule;

import com.igexin.push.scheduler.Task;

public abstract class QueuedTask extends Task {
}
