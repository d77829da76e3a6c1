/*
 * A continuation for MeetingRepository.endMeeting that subclasses the Kotlin-internal
 * ContinuationImpl, which the file-level Suppress makes accessible. On resume, invokeSuspend
 * stores the result, sets the sign bit of label and calls endMeeting again, passing itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EndMeetingContinuation(
    private val repository: MeetingRepository,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation)  {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells endMeeting that it is being resumed.
        label = label or Int.MIN_VALUE
        return repository.endMeeting(meetingId = null, null, conetinuation = this)
    }
}
