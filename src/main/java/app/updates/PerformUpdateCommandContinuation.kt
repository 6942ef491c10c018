/*
 * Holds the suspended state of UpdateManager.performUpdateCommand across its many suspension
 * points. command, state, updates, pending and step keep the values the method needs after it
 * resumes, and label records where it stopped. invokeSuspend re-enters the method with null
 * arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.updates

import hu.torsalor.menetrend.updates.UpdateManager
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlinx.coroutines.sync.Mutex

/**
 * Suspension state of UpdateManager.performUpdateCommand.
 */
@DebugMetadata(className = "hu.torsalor.menetrend.updates.UpdateManager", sourceFile = "UpdateManager.kt", lineNumbers = [237, 61, 68, 80, 86, 107, 124, 130, 174, 191, 193, 195], methodName = "performUpdateCommand")
class PerformUpdateCommandContinuation(
    val manager: UpdateManager,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    lateinit var result: Any
    var label = 0
    lateinit var command: Any
    lateinit var state: Mutex
    lateinit var updates: Any
    lateinit var pending: Map<*, *>
    var step = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Keeps the step number in the low bits and sets the sign bit. For example, label 3
        // becomes Int.MIN_VALUE + 3.
        label = label or Int.MIN_VALUE
        return this.manager.performUpdateCommand(null, null, this)
    }
}
