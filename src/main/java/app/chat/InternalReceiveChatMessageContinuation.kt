/*
 * Keeps the state of a suspended ChatViewModel.internalReceiveChatMessage call; each resume stores
 * the incoming result and re-enters that method, passing this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InternalReceiveChatMessageContinuation(
    private val viewModel: ChatViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null
    var fourthArg: Any? = null
    var flag: Boolean = false

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The OR sets only the top bit and keeps the low bits, so label 1 becomes 0x80000001
        // before the method is re-entered.
        this.label = this.label or Integer.MIN_VALUE
        return viewModel.internalReceiveChatMessage(null, false, this)
    }
}
