package app.ui.util

import d2.o.z

// Passes a value to the wrapped observer only while pending is set, then clears it.
class SingleEventObserver<T>(val observer: z<in T>?) : z<T> {
    /**
     * Must be set before each value; observer must be non-null whenever it is.
     */
    var pending = false
    override fun a(t: T) {
        if (pending) {
            pending = false
            observer!!.a(t)
        }
    }
}
