// Stand-in for the app framework's serial task queue: tasks run one at a time in order.
package com.yy.base.taskexecutor;

public interface IQueueTaskExecutor {

    void execute(Runnable task, long delayMillis);
}
