/*
 * Hosts the onboarding permission screen in a ComposeView. onCreateView fetches the
 * fragment-scoped view model and passes its API-level flags and its grant states into
 * onboardingScreen on each composition. The three click callbacks start the location permission
 * flow, start the notification flow, or end this step. The notification flow is built with the
 * fragment itself, while each location request gets a fresh PermissionCallback.
 */
package onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import analytics.Analytics
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import app.permission.LocationPermissionFlow
import app.permission.NotificationPermissionFlow
import ui.compose.ComposeViewBinding

class ComposeScreenFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: OnboardingViewModel

    val viewHelper = LocationPermissionFlow

    /**
     * Created when the fragment is constructed, holding one PermissionCallback for all
     * notification requests.
     */
    val notificationFlow = NotificationPermissionFlow(this, PermissionCallback(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ComposeViewBinding.inflate(inflater, container)
        // viewModels gives a lazy delegate tied to this fragment, so the same instance is returned
        // on every read of value.
        val lazyViewModel = viewModels<OnboardingViewModel>()
        viewModel = lazyViewModel.value

        (binding.composeView as ComposeView).setContent(
            content = {
                val model = lazyViewModel.value
                val showHeader = lazyViewModel.value.notificationsEnabled.value
                val modelForNotification = lazyViewModel.value
                val showFooter = lazyViewModel.value.locationEnabled.value
                val showActions = lazyViewModel.value.anythingNewlyGranted.value
                onboardingScreen(
                    isApi23OrNewer = model.isApi23OrNewer,
                    locationEnabled = showFooter,
                    isApi26OrNewer = modelForNotification.isApi26OrNewer,
                    notificationsEnabled = showHeader,
                    anythingGranted = showActions,
                    onLocationClick = { requestLocation() },
                    onNotificationsClick = { requestNotifications() },
                    onContinueClick = { continueOnboarding() },
                )
            },
        )
        return binding.root as ComposeView
    }

    private fun requestLocation() {
        viewHelper.showFor(this, PermissionCallback(this))
    }

    private fun requestNotifications() {
        notificationFlow.requestEnable(null, false)
    }

    private fun openSettings() {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", requireContext().packageName, null)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }

    /**
     * The continue button: the permissions were asked for, granted or not, so the date is stored
     * and onboarding goes on to its next step (the permissions branch of app.actions.ActionDispatcher,
     * written for this step). A tap that lands after the fragment left its activity does nothing.
     */
    private fun continueOnboarding() {
        if (isAdded) {
            Analytics.logEvent("permissions_continue")
            // The value is the current time in epoch milliseconds, stored under the key
            // "permissions_requested_date".
            App.getInstance().devicePrefs.putLong(System.currentTimeMillis(), "permissions_requested_date")
            (activity as? OnboardingActivity)?.showFirstScreen()
        }
    }
}
