/*
 * Provides a shared executor that runs tasks one at a time on a single thread. Up to 100 tasks
 * wait in the queue, and submissions beyond that are rejected.
 */
package app.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutors {
    // single background worker with a bounded queue
    public static ThreadPoolExecutor uiExecutor = new ThreadPoolExecutor(1, 1,
            30L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));

    static {
        uiExecutor.setThreadFactory(new NamedThreadFactory("TaskExecutor"));
        // The thread ends after 30 idle seconds, and the next task gets a new thread with a higher
        // number.
        uiExecutor.allowCoreThreadTimeOut(true);
    }
}
