/*
 * Makes a MutableLiveData deliver each set value at most once per observer. Each observer is
 * wrapped in a SingleEventObserver kept in observers, and setValue marks every wrapper pending
 * before dispatching. A wrapper passes a value on only while pending and then clears it.
 * removeObserver accepts either a wrapper or the observer it wraps.
 */
package app.ui.util

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Only care Observe Wrap and Re-use to change mutable to SingleLiveEvent
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * New wrappers start with pending false, so a value set before an observer subscribes is not
     * passed to it.
     */
    private val observers = ArraySet<SingleEventObserver<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = SingleEventObserver<T>(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = SingleEventObserver<T>(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    @Suppress("UNCHECKED_CAST")
    override fun removeObserver(observer: Observer<in T>) {
        // First treats the argument as a wrapper. Otherwise it finds the first wrapper around it
        // and removes only that one.
        if ((observers as MutableCollection<Any?>).remove(observer)) {
            super.removeObserver(observer)
            return
        }
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    /**
     * Flags are set before super.setValue because that dispatches at once to active observers. An
     * inactive observer keeps its flag and gets the value when it becomes active.
     */
    override fun setValue(value: T?) {
        observers.forEach { it.pending = true }
        super.setValue(value)
    }

}
