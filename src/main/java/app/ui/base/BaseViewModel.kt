/*
 * Gives view models a main-thread scope and an IO scope that share one logging exception handler
 * and are cancelled in onCleared.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

abstract class BaseViewModel : ViewModel() {

    private val exceptionHandler = CoroutineErrorLogger(CoroutineExceptionHandler)
    /**
     * With SupervisorJob, a failing child does not cancel its siblings; its exception goes to the
     * logging handler.
     */
    protected val mainScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)
    val ioScope =
            CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

    override fun onCleared() {
        if (mainScope.isActive) {
            mainScope.coroutineContext.cancel()
        }

        if (ioScope.isActive) {
            ioScope.coroutineContext.cancel()
        }
    }
}
