package hu.torsalor.menetrend.ui.secondary.welrozo

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelLazy
import app.actions2.DonationCloseAction
import app.actions2.DonationNavigateAction
import app.actions2.DonationRetryAction
import app.actions2.SubscriptionOrWatcherHandler
import analytics.Analytics
import app.api.DateFormatUtils
import config.ConfigManager
import app.dalvinex.ActionRunner
import app.dalvinex.WelroZoViewModel
import app.dalvinex.LaunchAction
import app.dalvinex.PremiumContent
import app.permission.NotificationPermissionFlow
import os.bundle.PayloadProvider
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import androidx.core.view.WindowCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import platform.compat.PushNotifier
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.dalvinex.ViewModelInitializer

/**
 * Hosts the favorite watcher screen. It also listens to the notification permission flow so the
 * test notification can be sent once notifications are enabled.
 */
class WelroZoActivity : AppCompatActivity(), NotificationPermissionFlow.Listener {

    /**
     * Created during construction with this activity as owner, before onCreate runs.
     */
    @JvmField
    val helper = NotificationPermissionFlow(this)
    /**
     * Null until onCreate resolves it. The safe call in sendTestNotification skips the purchase
     * flag if that has not happened yet.
     */
    var viewModel: WelroZoViewModel? = null

    /**
     * Runs during construction. A configuration override has to be applied before the activity's
     * resources are first read.
     */
    init {
        // Apply the app-wide locale to this activity
        applyOverrideConfiguration(Configuration().apply { setLocale(PayloadProvider.defaultLocale) })

        // Before Android 10, follow the time-based dark theme unless a default night mode is set
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && AppCompatDelegate.getDefaultNightMode() == -1) {
            if (App.getInstance().isDarkThemeByTime) {
                getDelegate().setLocalNightMode(2)
            } else {
                getDelegate().setLocalNightMode(1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Common)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        DateFormatUtils.initFormats(this)

        val factory = viewModelFactory { initializer { ViewModelInitializer(0, this@WelroZoActivity).invoke(this) as WelroZoViewModel } }
        // Resolved from this activity's ViewModelStore, so the same instance survives
        // configuration changes.
        val viewModelLazy = ViewModelLazy(
            WelroZoViewModel::class,
            { viewModelStore },
            { factory },
            { defaultViewModelCreationExtras },
        )
        // Resolving the view model here sets the field before the content or any callback can read
        // it.
        viewModel = viewModelLazy.value

        setContent {
            val state = viewModelLazy.value.uiState.value
            PremiumContent(
                state,
                onBackClick = remember(this) { DonationCloseAction(1, this) }::invoke,
                onPurchaseClick = remember(this) { DonationNavigateAction(1, this) }::invoke,
                onTestNotificationClick = remember(this) { DonationRetryAction(1, this) }::invoke,
                onTroubleshootingClick = remember(this, viewModelLazy) { ActionRunner(this, 0, viewModelLazy) }::invoke,
                onAllRoutesClick = remember(this, viewModelLazy) { LaunchAction(this, 0, viewModelLazy) }::invoke,
                onRouteClick = remember(this, viewModelLazy) { SubscriptionOrWatcherHandler(this, viewModelLazy, 1) }::invoke,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen(this, "favorite_watcher", null)
    }

    /**
     * Builds a local payload in the shape of a push message and marks it as a test, so the watcher
     * alert can be shown without a server push.
     */
    fun sendTestNotification() {
        PushNotifier.handlePushMessage(
            this,
            mapOf(
                "action" to "service_alert",
                "app_collapse_key" to "favorite_watcher_test",
                "test" to "1",
                "url" to ConfigManager.getAppConfig().content.links.welroZo.testNotification.resolve(this),
                "title" to getString(R.string.test_notification),
                "routes" to """[{"n":"M1","ct":"000000","cb":"ffca28"},{"n":"34","ct":"ffffff","cb":"2196f3"},{"n":"291","ct":"ffffff","cb":"2196f3"}]"""
            )
        )

        // Treat the feature as purchased
        viewModel?.isPurchased?.value = true
    }

    /**
     * Called once the permission flow reports notifications enabled.
     */
    override fun onNotificationsEnabled() = sendTestNotification()
}
