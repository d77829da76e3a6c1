/*
 * A continuation for MeetingSession.leaveOrEnd that subclasses the Kotlin-internal
 * ContinuationImpl, which the file-level Suppress makes accessible. On resume it stores the
 * result, flags label as resumed and calls leaveOrEnd again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LeaveOrEndContinuation(
   private val repository: MeetingSession,
   continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells leaveOrEnd that it is being resumed.
        label = label or Int.MIN_VALUE
        // Every other argument is a fixed value. Only this continuation, with its stored result
        // and flagged label, differs from a first call.
        return repository.leaveOrEnd(
            meetingId = null,
            userId = false,
            content = null,
            updateTime = 0L,
            conetinuation = this
        )
    }
}
