/*
 * Holds the suspended state of UpdateWorker.doWork. invokeSuspend stores the resume result, sets
 * the sign bit of label and calls doWork again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.updates

import hu.torsalor.menetrend.updates.UpdateWorker
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import org.json.JSONException

/**
 * Suspension state of UpdateWorker.doWork.
 */
@DebugMetadata(className = "hu.torsalor.menetrend.updates.UpdateWorker", sourceFile = "UpdateWorker.kt", lineNumbers = [38], methodName = "doWork")
class DoWorkContinuation(
    val worker: UpdateWorker,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    lateinit var result: Any
    var label = 0
    /**
     * A JSONException from the re-entered doWork passes straight out to the caller.
     */
    @Throws(JSONException::class)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return this.worker.doWork(this)
    }
}
