/*
 * Contract for screens that say whether they handle errors and receive them.
 */
package app.ui.base

import app.ui.util.ReloginInfo

interface ErrorHandler {

    fun canHandleError(): Boolean

    fun handleError(error: Throwable, reloginInfo: ReloginInfo?)
}
