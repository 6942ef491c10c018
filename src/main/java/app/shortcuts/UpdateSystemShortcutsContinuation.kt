package app.shortcuts

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ShortcutHelper.updateSystemShortcuts.
// Keeps the helper so the call can be re-entered after resuming.
class UpdateSystemShortcutsContinuation(
    val enclosingHelper: ShortcutHelper,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    var helper: ShortcutHelper? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the top bit marks a resume, so updateSystemShortcuts reuses this continuation.
        label = label or Int.MIN_VALUE
        return enclosingHelper.updateSystemShortcuts(this)
    }
}
