package hu.torsalor.menetrend.ui.secondary.shortcuts

import app.settings.ShortcutSettingsViewModel
import app.shortcuts.DynamicShortcuts
import app.shortcuts.ShortcutTarget
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The save that a tap on a shortcut's row starts (app.settings.ShortcutCallback launches it in
 * [activity]'s lifecycle scope): turns [shortcut] on or off in the stored set, which updates the
 * launcher's dynamic shortcuts. DynamicShortcuts changes nothing for a user below the subscriber
 * tier. The screen's list follows the store through [viewModel], so nothing is handed back.
 * The last argument is the caller's (always null) completion: a new coroutine has none.
 */
class ShortcutSaveCoroutine(
    val viewModel: ShortcutSettingsViewModel,
    val shortcut: ShortcutTarget,
    val activity: ShortcutSettingsActivity,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs in the activity's lifecycle scope, so the save is cancelled with that scope when the
     * activity is destroyed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the tapped shortcut is saved here; the screen's list picks up the change from the
        // store through the view model.
        DynamicShortcuts.updateShortcutIfNeeded(shortcut)
    }
}
