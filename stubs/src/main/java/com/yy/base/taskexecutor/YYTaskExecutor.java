// Stand-in for the app framework's task executor: a small worker pool and the main Looper.
package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class YYTaskExecutor {

    private static final AtomicInteger sThreadCount = new AtomicInteger();
    private static final ScheduledExecutorService sWorkers =
            Executors.newScheduledThreadPool(4, daemonFactory("yy-worker"));
    private static final Map<Runnable, Future<?>> sPending = new ConcurrentHashMap<>();
    private static volatile Handler sMainHandler;

    private YYTaskExecutor() {
    }

    private static ThreadFactory daemonFactory(String name) {
        return r -> {
            Thread t = new Thread(r, name + "-" + sThreadCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private static Handler main() {
        Handler h = sMainHandler;
        if (h == null || h.getLooper() != Looper.getMainLooper()) {
            // made again if the host replaced the main Looper (e.g. between test runs)
            h = new Handler(Looper.getMainLooper());
            sMainHandler = h;
        }
        return h;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on a worker thread. */
    public static void execute(Runnable task) {
        execute(task, 0);
    }

    /** Runs the task on a worker thread after the delay; removeTask cancels it while it waits. */
    public static void execute(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        Runnable wrapper = () -> {
            sPending.remove(task);
            task.run();
        };
        sPending.put(task, sWorkers.schedule(wrapper, Math.max(0, delayMillis), TimeUnit.MILLISECONDS));
    }

    public static void postToMainThread(Runnable task) {
        postToMainThread(task, 0);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        if (task != null) {
            main().postDelayed(task, Math.max(0, delayMillis));
        }
    }

    /** Runs the task on the main thread once its queue is idle. */
    public static void postIdleRunnableToMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        main().post(() -> Looper.myQueue().addIdleHandler(() -> {
            task.run();
            return false;
        }));
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        if (task != null) {
            main().removeCallbacks(task);
        }
    }

    /** Cancels a task still waiting, whether it was posted to a worker or to the main thread. */
    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        Future<?> future = sPending.remove(task);
        if (future != null) {
            future.cancel(false);
        }
        main().removeCallbacks(task);
    }

    /** A queue whose tasks run one after another on their own thread. */
    public static IQueueTaskExecutor createAQueueExcuter() {
        ScheduledExecutorService single = Executors.newSingleThreadScheduledExecutor(daemonFactory("yy-queue"));
        return (task, delayMillis) -> {
            if (task != null) {
                single.schedule(task, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
            }
        };
    }
}
