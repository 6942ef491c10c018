/*
 * Hosts a Compose screen for earning rewards by watching ads, backed by one RewardedAdsViewModel.
 * The init block fixes the locale and, on older devices, the night mode before the activity is
 * created. onCreate feeds the view model's state into RewardedAdsScreen, wires its click actions,
 * sends ad errors to RewardedAdsToastCallback and asks for the consent form. Each resume records
 * the screen and starts preparing an ad when no load job exists.
 */
package hu.torsalor.menetrend.ui.secondary.rewardedads

import app.about.FacebookFinishAction
import app.about.LicenceDonationAction

import livedata.observeAsState

import app.api.DateFormatUtils

import app.error.ConsentManager
import app.error.showUmpConsentFormIfRequiredAsync

import app.ui.anim.ActionLambda
import app.ui.anim.RewardedAdsToastCallback
import app.ui.anim.AnalyticsFlushAction
import app.ui.anim.RewardedAdsScreen
import app.ui.anim.RewardedAdsViewModel

import analytics.Analytics

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import androidx.core.view.WindowCompat

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import os.bundle.PayloadProvider

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

class RewardedAdsActivity : AppCompatActivity() {

    private var viewModel: RewardedAdsViewModel? = null

    init {
        val configuration = Configuration()
        configuration.setLocale(PayloadProvider.defaultLocale)
        // applyOverrideConfiguration only takes effect before the resources are first used, which
        // is why it is called in the constructor.
        applyOverrideConfiguration(configuration)
        // Below API 29 the night mode follows the app setting while the default mode is still -1
        if (Build.VERSION.SDK_INT < 29 && AppCompatDelegate.getDefaultNightMode() == -1) {
            if (App.getInstance().isDarkThemeByTime()) {
                // 2 and 1 are AppCompatDelegate's night and day modes, chosen by the app's
                // time-based dark theme check.
                getDelegate().setLocalNightMode(2)
            } else {
                getDelegate().setLocalNightMode(1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Menetrend_Base)

        // Lets the Compose content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        DateFormatUtils.initFormats(this)

        // The same lazy instance backs the viewModel field, the composition and the finish action,
        // so all of them share one RewardedAdsViewModel.
        val viewModelLazy = ViewModelLazy(RewardedAdsViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
        viewModel = viewModelLazy.value

        setContent {
            // Starts as true until the LiveData emits, so the screen first renders in its premium
            // state.
            val value by viewModelLazy.value.extraSettings.observeAsState(true)
            val isEarningReward by viewModelLazy.value.isLoading
            val isWatchingAd by viewModelLazy.value.isShowing
            val watchedAdsCount by viewModelLazy.value.adsLeft
            val lastAdWatchTimestamp by viewModelLazy.value.expiryTime
            RewardedAdsScreen(
                isPremium = value,
                isRewarded = isEarningReward,
                isLoading = isWatchingAd,
                rewardCount = watchedAdsCount,
                endTime = lastAdWatchTimestamp,
                onBackClick = remember(this@RewardedAdsActivity) {
                    // The remember keys let recompositions reuse the same action instances instead
                    // of building new ones.
                    FacebookFinishAction(1, this@RewardedAdsActivity) as () -> Unit
                },
                onWatchAdsClick = remember(viewModelLazy, this@RewardedAdsActivity) {
                    ActionLambda(this@RewardedAdsActivity, 0, viewModelLazy) as () -> Unit
                },
                onPurchaseClick = remember(this@RewardedAdsActivity) {
                    LicenceDonationAction(1, this@RewardedAdsActivity) as () -> Unit
                },
                onRefresh = remember { AnalyticsFlushAction() as () -> Unit }
            )
        }

        // Observed with the activity as lifecycle owner, so errors are delivered only while it is
        // active.
        viewModelLazy.value.adError.observe(this) { RewardedAdsToastCallback(this).invoke(it) }

        ConsentManager.showUmpConsentFormIfRequiredAsync(this)
    }

    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen(this, "rewarded_ads", null)
        val viewModel = this.viewModel
        // prepareNextAd runs only while loadJob is null, so later resumes do not start another
        // preparation once a job exists.
        if (viewModel != null && viewModel.loadJob == null) {
            viewModel.prepareNextAd(this)
        }
    }
}
