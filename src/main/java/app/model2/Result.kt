/*
 * Wraps an outcome as data, an error, nothing, not-yet-started, or loading.
 */
package app.model2

import app.error.ApiError

sealed class Result<out T : Any?> {
    data class Success<out T>(val data: T) : Result<T>()
    /**
     * With no arguments, the error is ErrorCode99 and extra is empty.
     */
    data class Failure(val error: Throwable = ApiError.ErrorCode99, val extra: String = "") :
        Result<Nothing>()

    object Empty : Result<Nothing>()
    object Idle : Result<Nothing>()
    data class Loading<out T>(val prevData: T? = null) : Result<T>()
}
