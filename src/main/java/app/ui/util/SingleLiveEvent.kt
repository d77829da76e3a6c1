package app.ui.util

import d2.e.d
import d2.o.n
import d2.o.w
import d2.o.z

/**
 * Only care Observe Wrap and Re-use to change mutable to SingleLiveEvent
 */
class SingleLiveEvent<T> : w<T>() {

    /**
     * Keeps every wrapper so a value can mark all of them and removal can find the one around a
     * given observer.
     */
    private val observers = d<SingleEventObserver<T>>()

    override fun e(owner: n, observer: z<in T>?) {
        val wrapper = SingleEventObserver<T>(observer)
        observers.add(wrapper)
        super.e(owner, wrapper)
    }

    override fun f(observer: z<in T>) {
        val wrapper = SingleEventObserver<T>(observer)
        observers.add(wrapper)
        super.f(wrapper)
    }

    @Suppress("UNCHECKED_CAST")
    override fun i(observer: z<in T>) {
        // Handles being given a wrapper directly before searching for the wrapper around a plain
        // observer.
        if ((observers as MutableCollection<Any?>).remove(observer)) {
            super.i(observer)
            return
        }
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.i(wrapper)
                // Only the first matching wrapper is removed.
                break
            }
        }
    }

    override fun j(value: T) {
        // Each wrapper forwards this value at most once, then clears its own flag.
        observers.forEach { it.pending = true }
        super.j(value)
    }

}
