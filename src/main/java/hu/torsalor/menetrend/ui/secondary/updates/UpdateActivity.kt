/*
 * Hosts the update screen as a Compose UI fed by UpdateViewModel state, with small action objects
 * that turn user events into view-model writes or content jobs. Construction fixes the locale and,
 * before Android 10, the night mode. onCreate picks an optional banner, gets the view model
 * through a factory, wires result and update-event observers to handlers, and sets the content.
 * Resume and pause toggle UpdateManager.updateRunning, and resume also recomputes isRefreshing
 * from the notification setting.
 */
package hu.torsalor.menetrend.ui.secondary.updates

import app.ads3.AdManager
import analytics.Analytics
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import app.ads2.AlertSize as AdSize
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.updates.UpdateManager
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.dropdown.UpdateDialogOrVehicleHandler
import app.dropdown.UpdateToastOrVehicleHandler
import app.dropdown.UpdateScreen
import app.dropdown.UpdateViewModel
import app.dropdown.UpdateViewModelInitializer
import os.bundle.PayloadProvider
import app.permission.NotificationPermissionFlow
import app.api.DateFormatUtils

class UpdateActivity : AppCompatActivity(), NotificationPermissionFlow.Listener {
    /**
     * Built with this activity, which implements the flow's Listener, so onNotificationsEnabled
     * can be called back here.
     */
    val featureFlags = NotificationPermissionFlow(this)

    @JvmField
    var viewModel: UpdateViewModel? = null

    init {
        // This must run in the constructor, because ContextThemeWrapper accepts an override
        // configuration only before its resources are first read.
        applyOverrideConfiguration(Configuration().apply { setLocale(PayloadProvider.defaultLocale) })
        // Before Android 10, apply the app's own dark mode setting while the default mode follows the system
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        ) {
            when {
                // setLocalNightMode affects only this activity; for example, a true result gives
                // MODE_NIGHT_YES here and leaves the app-wide default unchanged.
                App.getInstance().isDarkThemeByTime() -> delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                else -> delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_App_Dialog)
        // Lets the Compose content draw behind the system bars, so the UI itself must handle
        // insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Runs before setContent, so it is done before any UI is composed.
        DateFormatUtils.initFormats(this)

        val adsSupported: Boolean = AdManager.shouldShowAds()
        // A banner is used only when ads are shown and an "updates_banner" unit exists; with ads
        // on but no such unit, this is null and so is adSize.
        val bannerUnitId: String? = if (adsSupported && AdManager.hasAdUnit("updates_banner")) {
            "updates_banner"
        } else {
            null
        }
        val adSize: AdSize? = if (bannerUnitId != null) {
            AdSize.LARGE
        } else {
            null
        }

        // viewModels is lazy, and its factory runs only when no view model is stored for this
        // activity, so after a rotation the existing instance is reused.
        val model: UpdateViewModel by viewModels { viewModelFactory { initializer { UpdateViewModelInitializer(0, this@UpdateActivity).invoke(this) as UpdateViewModel } } }
        // Reading the delegate here creates or fetches the view model and keeps it for the
        // lifecycle callbacks.
        viewModel = model

        // Both observers are bound to this activity's lifecycle, so they receive values only while
        // it is at least started.
        model.result.observe(this) { UpdateDialogOrVehicleHandler(0, this).invoke(it) }
        model.updateEvents.observe(this) { UpdateToastOrVehicleHandler(0, this).invoke(it) }

        setContent {
            ContentComposable(
                adSize = adSize,
                bannerUnitId = bannerUnitId,
                activity = this,
                viewModel = model
            ).Content()
        }
    }

    /**
     * isRefreshing is true while notifications for "v1_schedule_updates" are still off.
     */
    override fun onNotificationsEnabled() {
        viewModel?.let {
            it.isRefreshing.value = !NotificationPermissionFlow.areNotificationsEnabled("v1_schedule_updates")
        }
    }

    override fun onPause() {
        super.onPause()
        // updateRunning is true only between onResume and onPause, that is, while this screen is
        // in the foreground.
        UpdateManager.updateRunning = false
    }

    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen(this, "update", null)
        UpdateManager.updateRunning = true
        viewModel?.let {
            // Rechecked on every resume, because notifications can change in system settings while
            // the screen is away.
            it.isRefreshing.value = !NotificationPermissionFlow.areNotificationsEnabled("v1_schedule_updates")
        }
    }

    class ContentComposable(
        private val adSize: AdSize?,
        private val bannerUnitId: String?,
        private val activity: UpdateActivity,
        private val viewModel: UpdateViewModel,
    ) {

        @Composable
        fun Content() {
            // Reading through by subscribes Content to these State values, so a change to any of
            // them recomposes it.
            val state by viewModel.state
            val filterText by viewModel.filterText
            val showTechnicalData by viewModel.showTechnicalData
            val highlightFinished = viewModel.packageInfo
            val isRefreshing by viewModel.isRefreshing
            // The what's-new, purchase-finish, close and base-update callbacks just finish the
            // activity; the others are action objects sharing this view model.
            UpdateScreen(
                state = state,
                filterText = filterText,
                showTechnicalData = showTechnicalData,
                highlightFinished = highlightFinished,
                adSize = adSize,
                bannerUnitId = bannerUnitId,
                isRefreshing = isRefreshing,
                onShowWhatsNewListener = { activity.finish() },
                onToggleTechnicalDataListener = ToggleTechnicalDataAction(viewModel),
                onPurchaseFinishListener = { activity.finish() },
                onCloseListener = { activity.finish() },
                onFilterChangedListener = FilterChangedHandler(viewModel),
                onFilterClearedListener = FilterClearedAction(viewModel),
                onCheckForUpdatesClickListener = UpdateAllAction(viewModel),
                onInstallPackageClickListener = UpdatePackageAction(viewModel),
                onDeletePackageClickListener = DeletePackageAction(viewModel),
                onHighlightFinishedListener = HighlightFinishedHandler(viewModel),
                onBaseUpdateInstallListener = { activity.finish() },
            )
        }
    }

    companion object {
        /**
         * The flag word this screen's Java handlers (app.dropdown) read as they start; the screen
         * sets no flags, so it is 0.
         */
        const val DEFAULT_FLAG = 0
    }
}
