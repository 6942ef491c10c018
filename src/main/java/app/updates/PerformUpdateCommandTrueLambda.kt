/*
 * Suspend lambda that accepts any single value and yields true, usable wherever a suspending
 * predicate of two parameters is expected. invoke builds a fresh instance and runs its body only
 * so that a failure would be rethrown. That cannot happen with the success value passed here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.updates

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Suspend lambda that answers true for any value.
 */
@DebugMetadata(className = "hu.torsalor.menetrend.updates.UpdateManager\$performUpdateCommand\$2\$2", sourceFile = "UpdateManager.kt", lineNumbers = [], methodName = "invokeSuspend")
class PerformUpdateCommandTrueLambda(
    arity: Int,
    continuation: Continuation<Any?>?
) : SuspendLambda(arity, continuation), Function2<Any?, Continuation<Boolean>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The value argument is ignored, so every instance behaves the same.
        return PerformUpdateCommandTrueLambda(2, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Continuation<Boolean>): Any? {
        (create(p1, p2) as PerformUpdateCommandTrueLambda).invokeSuspend(Result.success(Unit))
        // The body's result is discarded and true is returned directly, so the
        // Continuation<Boolean> is never resumed.
        return true
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        return true
    }
}
