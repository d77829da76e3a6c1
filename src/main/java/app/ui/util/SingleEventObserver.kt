package app.ui.util

import androidx.lifecycle.Observer

// Passes a value to the wrapped observer only while pending is set, then clears it.
class SingleEventObserver<T>(val observer: Observer<in T>?) : Observer<T> {
    /**
     * Must be set before each value; observer must be non-null whenever it is.
     */
    var pending = false
    override fun onChanged(t: T) {
        if (pending) {
            pending = false
            observer!!.onChanged(t)
        }
    }
}
