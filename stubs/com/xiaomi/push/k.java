// Stand-in for the Xiaomi push SDK's job scheduler k (the SDK is not served): runs named jobs, once or periodically, on a scheduled executor.
package com.xiaomi.push;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class k {

  /**
   * A job with a name; jobs with the same name are not scheduled twice.
   */
  public static abstract class a implements Runnable {

    public abstract String a();
  }

  private static volatile k instance;

  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  private final ConcurrentHashMap<String, ScheduledFuture<?>> jobs = new ConcurrentHashMap<>();

  private k(Context context) {
  }

  public static k a(Context context) {
    if (instance == null) {
      synchronized (k.class) {
        if (instance == null) {
          instance = new k(context);
        }
      }
    }
    return instance;
  }

  /**
   * Runs the job every {@code periodSeconds} after {@code delaySeconds}; false if a job of that name is already scheduled.
   */
  public synchronized boolean a(a job, int periodSeconds, int delaySeconds) {
    if (isPending(job.a())) {
      return false;
    }
    jobs.put(job.a(), executor.scheduleAtFixedRate(job, delaySeconds, periodSeconds, TimeUnit.SECONDS));
    return true;
  }

  /**
   * Runs the job once after {@code delaySeconds}, unless a job of that name is already pending.
   */
  public synchronized boolean a(final a job, int delaySeconds) {
    if (isPending(job.a())) {
      return false;
    }
    jobs.put(job.a(), executor.schedule(new Runnable() {
      @Override
      public void run() {
        jobs.remove(job.a());
        job.run();
      }
    }, delaySeconds, TimeUnit.SECONDS));
    return true;
  }

  /**
   * Cancels the job of that name.
   */
  public synchronized void a(String name) {
    ScheduledFuture<?> future = jobs.remove(name);
    if (future != null) {
      future.cancel(false);
    }
  }

  private boolean isPending(String name) {
    ScheduledFuture<?> future = jobs.get(name);
    return future != null && !future.isDone();
  }
}
