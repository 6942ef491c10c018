/*
 * Suspend lambda whose body calls ContentManager.downloadUpdateIndex once and returns Unit. It
 * captures no state, so create needs only the completion. invoke runs a new instance straight
 * away.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.updates

import hu.torsalor.menetrend.helpers.transit.ContentManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

/**
 * Downloads the content update index.
 */
@DebugMetadata(className = "hu.torsalor.menetrend.updates.UpdateManager\$performUpdateCommand\$2\$4", sourceFile = "UpdateManager.kt", lineNumbers = [], methodName = "invokeSuspend")
class DownloadUpdateIndexLambda(
    arity: Int,
    continuation: Continuation<Any?>?
) : SuspendLambda(arity, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Arity is always 2, matching the scope and continuation parameters of Function2, whatever
        // value the constructor received.
        return DownloadUpdateIndexLambda(2, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val instance = create(p1, p2)
        return (instance as DownloadUpdateIndexLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown and no download starts.
        result.throwOnFailure()
        // A plain call made from the non-suspending body, so it runs to completion on the calling
        // thread. Any exception it throws leaves invokeSuspend.
        ContentManager.downloadUpdateIndex()
        return Unit
    }

}
