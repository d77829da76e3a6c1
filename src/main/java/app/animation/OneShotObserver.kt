/*
 * Forwards only the first delivered value to the wrapped observer, then detaches itself from
 * liveData.
 */
package app.animation

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class OneShotObserver<T>(
    private val liveData: LiveData<T>,
    private val observer: Observer<T>,
) : Observer<T> {

    override fun onChanged(t: T) {
        observer.onChanged(t)
        liveData.removeObserver(this)
    }
}
