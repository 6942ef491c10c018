package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda launched to refresh the system shortcuts asynchronously.
 */
class UpdateSystemShortcutsLambda : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; this only runs the refresh off the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ShortcutHelper.updateSystemShortcuts()
    }
}
