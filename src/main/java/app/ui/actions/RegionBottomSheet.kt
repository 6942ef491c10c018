/*
 * Shows the region picker as a dialog anchored at the top, with Compose content that reads the
 * list view model's filter and region lists. onCreateView gets the view model and keeps a
 * reference to it for onResume. It then passes RegionFilterContent one remembered callable object
 * for each user action. Each action class below receives either the fragment or the view model.
 * The actions clear the filter, switch the current region, open the about screen or start a
 * feedback mail.
 */
package app.ui.actions

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.compose.runtime.remember
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import kotlin.math.roundToInt
import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import app.intents.IntentFactory
import hu.torsalor.menetrend.config.entities.data.Region
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.secondary.about.AboutActivity

class RegionBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so it stays null until a view exists, and onResume then has
     * nothing to reload.
     */
    var viewModel: RegionListViewModel? = null
    /**
     * Cleared by the first onResume and never set again for this fragment instance.
     */
    private var skipNextResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_region_bottom_sheet, container, false)
        // A layout without this view fails at once with the resource name, instead of failing
        // later inside setContent.
        val composeView = rootView.findViewById<ComposeView>(R.id.fragment_actions_compose_view) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(
                    R.id.fragment_actions_compose_view
                )
            )
        )

        // The lazy delegate is read on the very next line, so the fragment-scoped view model is
        // resolved here.
        val viewModel by viewModels<RegionListViewModel>()
        this.viewModel = viewModel
        // remember, keyed on the fragment or the view model, keeps the same action objects across
        // recompositions, so the content does not get new callbacks each time.
        composeView.setContent {
            RegionFilterContent(
                filter = viewModel.filterState.value,
                installedRegions = viewModel.installedRegionsState.value,
                availableRegions = viewModel.availableRegionsState.value,
                currentRegionId = App.getInstance().regionId,
                onShareClick = remember(this) { ShareAction(this) },
                onFilterChanged = remember(viewModel) { FilterChangedHandler(viewModel) },
                onFilterCleared = remember(viewModel) { ClearFilterAction(viewModel) },
                onRegionClick = remember(this) { RegionSelectAction(this) },
                onAboutClick = remember(this) { OpenAboutAction(this) },
                onFeedbackClick = remember(this) { SendFeedbackAction(this) },
            )
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // The first resume follows view creation; only later ones refresh.
        if (skipNextResume) {
            skipNextResume = false
            return
        }

        viewModel?.loadRegions()
    }

    @SuppressLint("RtlHardcoded")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns a plain themed Dialog instead of the superclass's dialog, so the window settings
        // below decide where the sheet appears.
        val dialog = Dialog(requireContext(), R.style.AppTheme_NearbyStops)
        dialog.window?.apply {
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // Shifts the dialog 64 dp below the top edge; at a density of 2.75 that is 176 px.
                y += (64 * requireContext().resources.displayMetrics.density).roundToInt()
            }
        }
        return dialog
    }
}

/**
 * Empties the region filter, as typing it away would (FilterChangedHandler), and shows every
 * region again.
 */
class ClearFilterAction(private val viewModel: RegionListViewModel) : () -> Unit {

    override fun invoke() = with(viewModel) {
        filterState.value = ""
        savedStateHandle["filter"] = ""
        filterRegions()
    }
}

/**
 * Makes the tapped region the current one and closes the sheet; the main activity then restarts
 * for it (redirectIfRegionChanged), as it does when a widget or shortcut suggests a region.
 */
class RegionSelectAction(private val fragment: RegionBottomSheet) : (Region) -> Unit {

    override fun invoke(region: Region) {
        // The cast throws if the sheet is shown from any activity other than MainActivity.
        val activity = fragment.requireActivity() as MainActivity
        App.getInstance().setCurrentRegionId(region.id)
        // The activity was captured above, so the redirect below does not need the fragment to
        // stay attached after dismiss.
        fragment.dismiss()
        activity.redirectIfRegionChanged(false)
    }
}

/** Opens the about screen from the sheet's footer link. */
class OpenAboutAction(private val fragment: RegionBottomSheet) : () -> Unit {

    override fun invoke() {
        fragment.startActivity(Intent(fragment.requireContext(), AboutActivity::class.java))
    }
}

/**
 * Opens a mail to the app's support address with the device details, as the donation screen's
 * feedback button does; without a mail app a toast says so.
 */
class SendFeedbackAction(private val fragment: RegionBottomSheet) : () -> Unit {

    override fun invoke() {
        val context = fragment.requireContext()
        // The tap is logged before the attempt, so it is counted even when no mail app opens.
        Analytics.logUiInteraction("feedback")
        try {
            context.startActivity(IntentFactory.createFeedbackIntent(context, null, false))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.action_dispatcher_2ce, Toast.LENGTH_SHORT).show()
        }
    }
}
