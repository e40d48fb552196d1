/*
 * Schedules an immediate job for the component named in an intent, on Android 8.0 (API 26) and
 * later. Each component class keeps the same job id for the life of the singleton. scheduleJob
 * first maps the component class name to a job id under a lock. It then builds a JobInfo with a
 * zero override deadline and passes it, together with an object built from the intent, to a
 * JobScheduler method looked up by reflection. Any failure in that scheduling step is printed and
 * reported as false.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.util.HashMap;
import java.util.Map;

public final class JobSchedulerHelper {
    private static JobSchedulerHelper instance;
    /**
     * Maps a component class name to its job id; it is guarded by lock, and no two classes hold
     * the same id.
     */
    private final Map<String, Integer> jobIds = new HashMap<>();
    private final Object lock = new Object();

    private JobSchedulerHelper() {
    }

    /**
     * Lazily creates the single helper; the method is synchronized so two concurrent first calls
     * cannot create two instances.
     */
    public static synchronized JobSchedulerHelper getInstance() {
        if (instance == null) {
            instance = new JobSchedulerHelper();
        }
        return instance;
    }

    public final boolean scheduleJob(Context context, Intent intent) {
        ComponentName componentName;
        // Returns false without scheduling below API 26, for a null context or intent, or for an
        // intent with no explicit component; the assignment inside the condition runs only once
        // the earlier checks pass.
        if (Build.VERSION.SDK_INT < 26 || context == null || intent == null || (componentName = intent.getComponent()) == null) {
            return false;
        }
        String className = componentName.getClassName();
        int jobId = 0;
        synchronized (lock) {
            // A class seen before reuses its id, so scheduling it again targets the same job.
            if (jobIds.containsKey(className)) {
                jobId = jobIds.get(className);
            } else {
                // Draws random ids until one is found that no other class holds, which keeps ids
                // unique per class.
                do {
                    jobId = RandomUtil.getRandomInt(9);
                } while (jobIds.values().contains(jobId));
                jobIds.put(className, jobId);
            }
        }
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder._se_v1("").intern());
            // An override deadline of 0 lets the scheduler run the job as soon as possible,
            // whatever other constraints apply.
            JobInfo jobInfo = new JobInfo.Builder(jobId, componentName).setOverrideDeadline(0L).build();
            // the argument type and the scheduler method are resolved reflectively
            Class itemClass = Class.forName(StringDecoder._se_v1("").intern());
            // The reflected class must have a public constructor taking an Intent; a missing class
            // or constructor throws into the catch, which returns false.
            Object item = itemClass.getConstructor(Intent.class).newInstance(intent);
            JobScheduler.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), JobInfo.class, itemClass)
                    .invoke(jobScheduler, jobInfo, item);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }
}
