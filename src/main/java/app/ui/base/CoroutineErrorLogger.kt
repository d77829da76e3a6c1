/*
 * Logs uncaught coroutine exceptions by message only, at info level through Timber. Registered
 * under the CoroutineExceptionHandler key, it fills that context slot.
 */
package app.ui.base

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import timber.log.Timber

class CoroutineErrorLogger(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.i("Failed ${exception.message}")
    }
}
