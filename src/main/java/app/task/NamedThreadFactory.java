/*
 * Thread factory that names threads "pool-<name>-thread-N", with N counting from 1 for each
 * factory, and gives every thread maximum priority.
 */
package app.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(String name) {
        this.namePrefix = "pool-" + name + "-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread;
        // getAndIncrement keeps numbers unique when threads are created concurrently.
        thread = new Thread(runnable, namePrefix + threadCounter.getAndIncrement());
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }
}
