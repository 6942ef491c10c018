/*
 * Suspend lambda, run with a CoroutineScope receiver, that hands the captured event to each
 * listener in UpdateManager.listeners in turn. invoke builds a fresh instance through create and
 * runs its body at once. The body never suspends, so it finishes in one pass and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.updates

import hu.torsalor.menetrend.updates.UpdateEvent
import hu.torsalor.menetrend.updates.UpdateManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

/**
 * Delivers an [UpdateEvent] to every registered [UpdateListener].
 */
@DebugMetadata(className = "hu.torsalor.menetrend.updates.UpdateManager\$dispatchUpdateEvent\$2", sourceFile = "UpdateManager.kt", lineNumbers = [], methodName = "invokeSuspend")
class DispatchUpdateEventLambda(
    val event: UpdateEvent,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Copies only the captured event and ignores value, the scope. The unchecked cast lets
        // completion be passed as Continuation<Any?>.
        return DispatchUpdateEventLambda(event, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val instance = create(p1, p2)
        return (instance as DispatchUpdateEventLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before any listener is called.
        result.throwOnFailure()
        // Listeners are called synchronously on the current thread. An exception from onEvent ends
        // the loop and propagates, so the listeners after it never see the event.
        for (listener in UpdateManager.listeners) {
            listener.onEvent(event)
        }
        return Unit
    }

}
