/*
 * Keeps the state of a suspended ChatViewModel.internalReceiveTextMessage call across its
 * suspension points; the five object fields and two flags belong to that call, and none of them is
 * read in this class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InternalReceiveTextMessageContinuation(
    private val viewModel: ChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null
    var fourthArg: Any? = null
    var fifthArg: Any? = null
    var flagOne: Boolean = false
    var flagTwo: Boolean = false

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR with Integer.MIN_VALUE sets the sign bit and keeps the rest, so label 2 becomes
        // 0x80000002; the method is then re-entered with null and false placeholders and this
        // continuation.
        this.label = this.label or Integer.MIN_VALUE
        return viewModel.internalReceiveTextMessage(null, false, false, null, this)
    }
}
