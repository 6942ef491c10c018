/*
 * Runs onboarding as one fragment at a time in a single container, choosing the step from
 * persisted state on each showFirstScreen call. The checks run in order: terms acceptance, then
 * the current region's main database, then ad settings, then permissions. The first unmet one
 * picks the fragment. When none is left, it starts the app's launch activity and finishes.
 * pendingAdSettingsChange comes from the launch intent, survives recreation through saved state,
 * and forces the ad-settings step once.
 */
package hu.torsalor.menetrend.ui.onboarding

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.billing.ProLevel
import app.error.ConsentManager
import app.region.ui.RegionsFragment
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.ContentManager
import app.consent.MembershipFragment
import onboarding.ComposeScreenFragment
import androidx.core.view.WindowCompat
import consent2.ConsentFragment as TosFragment
import app.api.DateFormatUtils
import hu.torsalor.menetrend.App

class OnboardingActivity : AppCompatActivity() {

    /**
     * Set from the "change_ad_settings" extra. While true, showFirstScreen skips the
     * settled-ad-settings branch and shows MembershipFragment.
     */
    private var pendingAdSettingsChange = false

    /**
     * Each call re-evaluates every condition from the top, so a finished step is skipped because
     * of its stored state, not because of a counter.
     */
    fun showFirstScreen() {
        val fragment = when {
            // tos
            !CompatibilityUtils.isInFirebaseTestLab() && !ConsentManager.isTosAccepted -> {
                // In a test lab run this step is skipped, and further down the ad settings count
                // as settled.
                TosFragment()
            }
            // download main db
            // (the current region's; on a first run none is installed)
            !ContentManager.isPackageInstalled(App.getInstance().currentRegionId, "databases/main.db") -> {
                RegionsFragment()
            }
            // ad settings are already settled
            !pendingAdSettingsChange && (CompatibilityUtils.isInFirebaseTestLab() || BillingManager.currentProLevel
                .includesTier(ProLevel.AD_FREE) || ConsentManager.isConsentFormNeeded(false)) -> {
                // permissions, or done
                if (!ConsentManager.ensurePermissionsRequested()) ComposeScreenFragment() else null
            }
            // ad settings
            else -> {
                // Cleared here so the forced request is used once; later calls reach this step
                // only when the ad-settings condition itself is unmet.
                pendingAdSettingsChange = false
                MembershipFragment()
            }
        }

        if (fragment != null) {
            // replace removes the previous step's fragment from the container.
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragmentContainer, fragment, null)
            }.commit()
            // Reports the new step at once, since onResume does not run again when the fragment
            // changes inside a resumed activity.
            Analytics.setCurrentScreen(this, "onboarding", fragment.screenName())
            return
        }

        // onboarding is finished, restart the app's launcher screen
        val appIntent = packageManager.getLaunchIntentForPackage(packageName)!!.apply {
            // CLEAR_TOP drops activities above an existing launch activity in the task, and finish
            // then removes this activity.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(appIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DandelionTheme_NoActionBar)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        DateFormatUtils.initFormats(this)

        setContentView(R.layout.simple_container)

        // Only a fresh start reads the intent and picks a step. After recreation the fragment
        // manager restores the shown fragment, so only the flag is read back.
        when (savedInstanceState) {
            null -> {
                if (intent.hasExtra("change_ad_settings")) {
                    pendingAdSettingsChange = intent.getBooleanExtra("change_ad_settings", false)
                }
                showFirstScreen()
            }
            else -> {
                pendingAdSettingsChange = savedInstanceState.getBoolean("pending_change_ad_settings_request", false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // track the currently shown step
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // findFragmentById may be null before the first commit runs, and screenName then gives
        // null.
        Analytics.setCurrentScreen(this, "onboarding", fragment.screenName())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key matches the one onCreate reads after recreation.
        outState.putBoolean("pending_change_ad_settings_request", pendingAdSettingsChange)
    }

    companion object {
        /**
         * Maps the shown fragment to its analytics screen name; it gives null for no fragment or
         * for any other type.
         */
        private fun Fragment?.screenName() = when (this) {
            is TosFragment -> "tos"
            is RegionsFragment -> "download"
            is MembershipFragment -> "membership"
            is ComposeScreenFragment -> "permissions"
            else -> null
        }
    }
}
