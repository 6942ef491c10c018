package hu.torsalor.menetrend.ui.secondary.shortcuts

import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher shortcuts settings screen that the drawer's shortcuts item opens. Its callers need
 * only the activity itself: app.settings' actions finish it, start other screens from it and run
 * the shortcut save in its lifecycle scope. The screen's content (app.settings.ShortcutSettingsContent
 * with ShortcutSettingsViewModel) joins it with the shortcuts job (issue 12).
 */
class ShortcutSettingsActivity : AppCompatActivity()
