/*
 * Reacts to a result string by starting a preload task and a wakeup task, but only when a stored
 * expiry time has passed. The check-and-set runs only while StateHolder's loggedIn flag is false
 * and sets it true first. All of this happens under the StateHolder instance lock, so concurrent
 * callbacks cannot both pass the loggedIn check.
 */
package app.preload.state;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.preload.api.ResultCallback;
import app.preload.api.WakeupTask;
import app.preload.api.PreloadTask;
import app.task.StateHolder;

public final class WakeupStarter implements ResultCallback {
    private final Application application;

    public WakeupStarter(Application application) {
        this.application = application;
    }

    @Override
    public void onResult(String s) {
        StateHolder holder = StateHolder.instance;
        Context context = this.application;

        // Locking the shared instance makes the check and update of loggedIn atomic with respect
        // to other code synchronizing on it.
        synchronized (holder) {
            long state = 0L;
            if (!holder.loggedIn) {
                // Set before the expiry check, so later calls do nothing even when this call skips
                // the tasks because the expiry lies ahead.
                holder.loggedIn = true;
                if (context != null) {
                    try {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("com.ralravel.zalo.sdk.preload.wakeup", 0);
                        // A missing key yields -1, a read failure yields 0, and a null context
                        // leaves 0. All three are below any current clock reading, so the tasks
                        // start in each case.
                        state = sharedPreferences.getLong("com.ralravel.zalo.sdk.wakeup.expiresetting", -1L);
                    } catch (Exception e) {
                        state = 0L;
                        e.printStackTrace();
                    }
                }

                // The stored value is compared against epoch milliseconds. For example, a stored
                // 1000 with a clock of 5000 starts both tasks, while a stored value above the
                // clock skips them.
                boolean concurrentFlag = System.currentTimeMillis() > state;
                if (concurrentFlag) {
                    (new PreloadTask(context, null, s)).execute(new Context[]{context});
                    (new WakeupTask(context, null, s)).execute(new Context[]{context});
                }
            }
        }
    }
}
