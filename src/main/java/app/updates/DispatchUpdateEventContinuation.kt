/*
 * Holds the suspended state of UpdateManager.dispatchUpdateEvent. The event, result and label
 * fields keep its progress between suspensions. invokeSuspend resumes the method by calling it
 * again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.updates

import hu.torsalor.menetrend.updates.UpdateEvent
import hu.torsalor.menetrend.updates.UpdateManager
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Suspension state of UpdateManager.dispatchUpdateEvent.
 */
@DebugMetadata(className = "hu.torsalor.menetrend.updates.UpdateManager", sourceFile = "UpdateManager.kt", lineNumbers = [220, 224], methodName = "dispatchUpdateEvent")
class DispatchUpdateEventContinuation(
    val manager: UpdateManager,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    lateinit var event: UpdateEvent
    lateinit var result: Any
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label and keeps the lower bits, which hold the step. For example,
        // label 1 becomes Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        // Re-enters dispatchUpdateEvent with null for its first two arguments, so state such as
        // event travels in this object's fields instead.
        return this.manager.dispatchUpdateEvent(null, null, this)
    }
}
