/*
 * A continuation for UserRepository.getUserInfo that subclasses the Kotlin-internal
 * ContinuationImpl, which the file-level Suppress makes accessible. On resume it stores the
 * result, sets the sign bit of label and calls getUserInfo again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class UserInfoContinuation(
    private val repository: UserRepository,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result
            // The sign bit tells getUserInfo that it is being resumed.
            label = label or Int.MIN_VALUE
            // Setting the sign bit turns a label of 1 into Int.MIN_VALUE + 1.
            return repository.getUserInfo(
                authCode = null,
                osType = null,
                null,
                conetinuation = this)
    }

}
