/*
 * Runs as a two-argument suspend lambda on a CoroutineScope that publishes one ActionResult,
 * wrapped in a Consumable, to outer.userCache.eventLiveData. create copies the outer coroutine and
 * shared reference into a fresh instance bound to the scope, and invoke builds that instance and
 * runs its body at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import app.ui.util.Consumable
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

internal class InternalSendMessageCoroutine(
    private val outer: InternalSendMessageOuterCoroutine,
    private val messageRef: Ref.ObjectRef<ActionResult>,
    completion: Continuation<kotlin.Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>?, Any?> {
    private lateinit var scope: CoroutineScope

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val c = InternalSendMessageCoroutine(outer, messageRef, completion as Continuation<kotlin.Any?>)
        c.scope = value as CoroutineScope
        return c
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>?): Any? {
        // A null continuation throws here because of the non-null assertion.
        return (create(p1, p2!!) as InternalSendMessageCoroutine).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // messageRef is shared, so what is posted is whatever it holds when this body runs, not
        // when the lambda was created.
        outer.userCache.eventLiveData.value = Consumable<ActionResult>(messageRef.element)
        return Unit
    }
}
