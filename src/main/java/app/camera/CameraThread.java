/*
 * Runs posted Runnables on one background looper thread, which getInstance creates and starts on
 * first use. Tasks posted before the looper exists wait in a queue capped at 100. onLooperPrepared
 * then creates the handler and moves the waiting tasks onto it, and lock keeps that drain from
 * overlapping direct posts.
 */
package app.camera;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class CameraThread extends HandlerThread {

    public static CameraThread instance;
    public Handler handler;
    public final Object lock = new Object();
    // Tasks posted before the looper is ready; drained once it is prepared
    public Queue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(100);

    public CameraThread() {
        super("CameraThread");
    }

    public static CameraThread getInstance() {
        if (instance == null) {
            instance = new CameraThread();
            instance.start();
        }
        return instance;
    }

    public void post(Runnable r) {
        if (handler == null) {
            // offer returns false and drops the task when 100 tasks are already waiting.
            taskQueue.offer(r);
        } else {
            synchronized (lock) {
                handler.post(r);
            }
        }
    }

    @Override
    public void onLooperPrepared() {
        handler = new Handler(getLooper());
        synchronized (lock) {
            for (Runnable task;;) {
                task = taskQueue.poll();
                if (task == null) {
                    break;
                }
                handler.post(task);
            }
        }
    }
}
