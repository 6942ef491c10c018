/*
 * Hosts the donation and subscription screen as Compose content driven by DonationViewModel.
 * Locale and night mode are fixed in the constructor, before any resources are read. The screen
 * receives the view model's state flows together with callbacks that delegate either to the view
 * model or to DonationNavigation. On every resume, the screen is logged, a background purchase
 * update is considered and the view model refreshes.
 */
package hu.torsalor.menetrend.ui.secondary.billing

import analytics.Analytics
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import app.billing.BillingManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import os.bundle.PayloadProvider
import app.api.DateFormatUtils

class DonationActivity : AppCompatActivity() {

    companion object {
        const val EMPTY_FLAGS = 0
    }

    /**
     * Captured inside setContent so that onResume can reach it; while it is still null, the safe
     * call makes onResume skip the refresh.
     */
    var donationViewModel: DonationViewModel? = null

    init {
        val configuration = Configuration()
        configuration.setLocale(PayloadProvider.defaultLocale)
        // applyOverrideConfiguration must come before resources are first used, which is why it
        // runs here rather than in onCreate.
        applyOverrideConfiguration(configuration)

        // Below Android 10 with follow-system night mode, this activity's own delegate picks dark
        // or light by App.isDarkThemeByTime instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            if (App.getInstance().isDarkThemeByTime())
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Menetrend_Translucent_NavigationBar)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        DateFormatUtils.initFormats(this)

        setContent {

            // viewModels is lazy; the factory receives the application to build the view model.
            val viewModel by viewModels<DonationViewModel> { DonationViewModel.factory(application) }
            donationViewModel = viewModel
            // Loading is shown until the state flow first emits; isAvailable likewise starts as
            // true.
            val state = viewModel.state.collectAsState(PurchaseState.Loading)
            DonationScreen(
                state,
                viewModel.events,
                viewModel.isAvailable.collectAsState(true).value,
                viewModel.isBusy.value,
                viewModel.dialog,
                { finish() },
                { viewModel.retry() },
                { viewModel.restorePurchases() },
                { option -> viewModel.purchase(this, option) },
                { DonationNavigation.openFaq(this) },
                { option -> viewModel.manageSubscription(this, option) },
                { DonationNavigation.openTerms(this) },
                { DonationNavigation.openPrivacyPolicy(this) },
                { DonationNavigation.shareApp(this) },
                { onBackPressedDispatcher.onBackPressed() },
                { DonationNavigation.contactSupport(this) },
            )
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen(this, "donation", null)
        BillingManager.considerUpdatingPurchasesInBackground()
        donationViewModel?.refresh(false)
    }
}
