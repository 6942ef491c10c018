package hu.torsalor.menetrend.ui.secondary.rewardedads

import app.about.FacebookFinishAction
import app.about.LicenceDonationAction

import livedata.observeAsState

import app.api.DateFormatUtils

import app.error.ConsentManager

import rewarded.RewardedAdsFinishAction
import rewarded.RewardedAdsObserver
import rewarded.RewardedAdsRetryAction
import app.ui.anim.RewardedAdsScreen
import rewarded.TransitHelper

import analytics.Analytics

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import systembars.WindowCompatHelper

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R

import androidx.appcompat.app.AppCompatActivity
import compat.NightModeDelegate

import locale.UserLocale

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

class RewardedAdsActivity : AppCompatActivity() {

    private var viewModel: TransitHelper? = null

    /**
     * The locale override must be applied before the base context is attached, which is why it
     * runs in init rather than in onCreate.
     */
    init {
        val configuration = Configuration()
        configuration.setLocale(UserLocale.current)
        applyOverrideConfiguration(configuration)
        // Below API 29 the night mode follows the app setting while the default mode is still -1
        if (Build.VERSION.SDK_INT < 29 && NightModeDelegate.defaultNightMode == -1) {
            if (App.getInstance().isDarkThemeByTime()) {
                getDelegate().setLocalNightMode(2)
            } else {
                getDelegate().setLocalNightMode(1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Menetrend_Base)

        WindowCompatHelper.setDecorFitsSystemWindows(window, false)
        DateFormatUtils.applyTo(this)

        // The same lazy instance backs the viewModel field, the composition and the finish action,
        // so all of them share one TransitHelper.
        val viewModelLazy = ViewModelLazy(TransitHelper::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
        viewModel = viewModelLazy.value

        setContent {
            // Until the LiveData emits, the screen treats the state as loading (true).
            val value by viewModelLazy.value.isLoading.observeAsState(true)
            val isEarningReward by viewModelLazy.value.isEarningReward
            val isWatchingAd by viewModelLazy.value.isWatchingAd
            val watchedAdsCount by viewModelLazy.value.watchedAdsCount
            val lastAdWatchTimestamp by viewModelLazy.value.lastAdWatchTimestamp
            RewardedAdsScreen(
                context = value,
                isEarningReward = isEarningReward,
                isWatchingAd = isWatchingAd,
                watchedAdsCount = watchedAdsCount,
                lastAdWatchTimestamp = lastAdWatchTimestamp,
                facebookAction = remember(this@RewardedAdsActivity) {
                    FacebookFinishAction(1, this@RewardedAdsActivity)
                },
                finishAction = remember(viewModelLazy, this@RewardedAdsActivity) {
                    RewardedAdsFinishAction(this@RewardedAdsActivity, 0, viewModelLazy)
                },
                licenceAction = remember(this@RewardedAdsActivity) {
                    LicenceDonationAction(1, this@RewardedAdsActivity)
                },
                retryAction = remember { RewardedAdsRetryAction() }
            )
        }

        // One-off events from the view model are observed with this activity's lifecycle, so they
        // stop being delivered after it is destroyed.
        viewModelLazy.value.events.observe(this, Observer(RewardedAdsObserver(this)))

        ConsentManager.showUmpConsentFormIfRequiredAsync(this)
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(this, "rewarded_ads", null)
        val viewModel = this.viewModel
        // An ad is requested on each resume only while none is loaded. This avoids replacing an ad
        // that is ready but not yet shown.
        if (viewModel != null && viewModel.loadedAd == null) {
            viewModel.loadAd(this)
        }
    }
}
