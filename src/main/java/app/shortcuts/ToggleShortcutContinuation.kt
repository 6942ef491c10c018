package app.shortcuts

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Continuation of ShortcutHelper.toggleShortcut.
// Keeps the helper and the limit flag so the call can be re-entered after resuming.
class ToggleShortcutContinuation(
    val enclosingHelper: ShortcutHelper,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    var helper: ShortcutHelper? = null
    /**
     * Keeps the flag the lambda sets, so the caller can read it after resuming.
     */
    var limitReached: Ref.BooleanRef? = null
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the top bit marks a resume, so toggleShortcut reuses this continuation.
        label = label or Int.MIN_VALUE
        return enclosingHelper.toggleShortcut(null, this)
    }
}
