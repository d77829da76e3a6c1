/*
 * Wraps another Preferences store so that writes made on the main thread run later on a dedicated
 * writer thread, while reads and writes from other threads call the delegate directly. The
 * constructor starts a WriterThread, which sets handler once its looper is ready. Until then
 * handler is null, so main-thread writes also go straight to the delegate. Because reads are never
 * queued, a read right after a queued write may still see the old value.
 */
package app.prefs2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import timber.log.Timber;

/**
 * Writes issued on the main thread are posted to a background writer thread
 * once its handler is ready; everything else goes straight to the delegate.
 */
public class AsyncPreferences implements Preferences {

    public AsyncPreferences(Preferences delegate) {
        this.delegate = delegate;
        // The thread gets a reference to this instance so it can assign handler from its own
        // thread.
        var thread = new WriterThread(this, "preferences-writer");
        var start = SystemClock.elapsedRealtimeNanos();
        thread.start();
        // Measures only the cost of start(), not the time until handler is set.
        var elapsed = SystemClock.elapsedRealtimeNanos() - start;
        Timber.d("start writer thread: %d", elapsed);
    }

    public final Preferences delegate;

    public Handler handler;

    @Override
    public String getString(String key) {
        return delegate.getString(key);
    }

    @Override
    public long getLong(String key) {
        return delegate.getLong(key);
    }

    @Override
    public int getInt(String key) {
        return delegate.getInt(key);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // Queued writes run one at a time in posting order on the writer looper. A write from
        // another thread skips the queue and can land before earlier queued ones.
        if (Looper.myLooper() == Looper.getMainLooper() && handler != null) {
            handler.post(() -> putBooleanInternal(key, value));
        }
        else {
            delegate.putBoolean(key, value);
        }
    }

    @Override
    public void putInt(String key, int value) {
        if (Looper.myLooper() == Looper.getMainLooper() && handler != null) {
            handler.post(() -> putIntInternal(key, value));
        }
        else {
            delegate.putInt(key, value);
        }
    }

    @Override
    public boolean remove(String key) {
        if (Looper.myLooper() == Looper.getMainLooper() && handler != null) {
            handler.post(() -> removeInternal(key));
            // Reported before the removal runs, so true is returned even when the key was absent.
            return true;
        }
        else {
            return delegate.remove(key);
        }
    }

    @Override
    public boolean contains(String key) {
        return delegate.contains(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return delegate.getBoolean(key);
    }

    @Override
    public void putLong(String key, long value) {
        if (Looper.myLooper() == Looper.getMainLooper() && handler != null) {
            handler.post(() -> putLongInternal(key, value));
        }
        else {
            delegate.putLong(key, value);
        }
    }

    @Override
    public void putString(String key, String value) {
        if (Looper.myLooper() == Looper.getMainLooper() && handler != null) {
            handler.post(() -> putStringInternal(key, value));
        }
        else {
            delegate.putString(key, value);
        }
    }

    /**
     * Runs on the writer thread when a queued removal is dispatched.
     */
    public void removeInternal(String key) {
        delegate.remove(key);
    }

    public void putBooleanInternal(String key, boolean value) {
        delegate.putBoolean(key, value);
    }

    public void putIntInternal(String key, int value) {
        delegate.putInt(key, value);
    }

    public void putLongInternal(String key, long value) {
        delegate.putLong(key, value);
    }

    public void putStringInternal(String key, String value) {
        delegate.putString(key, value);
    }
}
