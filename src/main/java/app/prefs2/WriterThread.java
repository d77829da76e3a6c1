/*
 * Background looper thread whose only added work is giving its owner a Handler bound to this
 * thread once the looper is prepared.
 */
package app.prefs2;

import android.os.Handler;
import android.os.HandlerThread;

public class WriterThread extends HandlerThread {

    public final AsyncPreferences owner;

    public WriterThread(AsyncPreferences owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void onLooperPrepared() {
        owner.handler = new Handler(getLooper());
        super.onLooperPrepared();
    }
}
