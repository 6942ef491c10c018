package hu.torsalor.menetrend.ui.secondary.shortcuts

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import app.settings.ShortcutCallback
import app.settings.ShortcutCreator
import app.settings.ShortcutSettingsContent
import app.settings.ShortcutSettingsViewModel
import app.theme.AppTheme
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity
import os.bundle.PayloadProvider

/**
 * The launcher shortcuts settings screen that the drawer's shortcuts item opens: the app's
 * shortcuts (ShortcutSettingsViewModel) in app.settings.ShortcutSettingsContent. A tap on a row
 * saves it (ShortcutCallback runs the save in this activity's lifecycle scope), a long press pins
 * it (ShortcutCreator), the purchase button opens the donation screen and back finishes.
 */
class ShortcutSettingsActivity : AppCompatActivity() {

    /**
     * viewModels keeps one instance across configuration changes, so the shortcut list is not
     * rebuilt on rotation.
     */
    private val viewModel by viewModels<ShortcutSettingsViewModel>()

    /**
     * As in the other secondary screens: the app's language, and before API 29 the time-of-day
     * theme for a follow-system setting, applied before the resources are first read.
     */
    init {
        // Done in init, before the context is attached: applyOverrideConfiguration throws once the
        // resources have been read.
        applyOverrideConfiguration(Configuration().apply { setLocale(PayloadProvider.defaultLocale) })
        // Before API 29 there is no system dark theme to follow, so a follow-system setting is
        // resolved by the time of day.
        if (Build.VERSION.SDK_INT < 29 && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            delegate.localNightMode = if (App.getInstance().isDarkThemeByTime) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Common)
        // Lets the window draw behind the system bars, so the Compose content is laid out edge to
        // edge.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme {
                // remember keeps one callback object across recompositions, keyed on this
                // activity. The trailing () invokes the composable that ShortcutSettingsContent
                // returns. onRetry finishes, as back does.
                ShortcutSettingsContent(
                    uiState = viewModel.uiState,
                    onShortcutClick = remember(this) { ShortcutCallback(this, 0, viewModel) }::invoke,
                    onShortcutToggle = remember { ShortcutCreator() }::invoke,
                    onAddShortcut = { startActivity(Intent(this, DonationActivity::class.java)) },
                    onRetry = { finish() },
                )()
            }
        }
    }
}
