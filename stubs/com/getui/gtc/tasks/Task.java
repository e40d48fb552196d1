// Stand-in for the Getui GTC SDK's Task (the SDK is not served): a job for the ScheduleQueue.
package com.getui.gtc.tasks;

public interface Task extends Runnable {
}
