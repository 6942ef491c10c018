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

/**
 * Region picker shown as a bottom sheet whose dialog is pinned near the top of the screen.
 */
class RegionBottomSheet : BottomSheetDialogFragment() {

    var viewModel: FavoritesViewModel? = null
    private var skipNextResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_region_bottom_sheet, container, false)
        val composeView = rootView.findViewById<ComposeView>(R.id.fragment_actions_compose_view) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(
                    R.id.fragment_actions_compose_view
                )
            )
        )

        // viewModels scopes the model to this fragment; the field copy lets onResume reach it.
        val viewModel by viewModels<FavoritesViewModel>()
        this.viewModel = viewModel
        composeView.setContent {
            // State values are read inside setContent, so composition tracks and redraws them on
            // change.
            ScreenContent(
                state = viewModel.filterQuery.value,
                navEntries = viewModel.regions.value,
                todayIndex = viewModel.otherRegions.value,
                filterHint = App.getInstance().regionId,
                onShareClick = remember(this) { ShareAction(this) },
                onFilterChange = remember(viewModel) { FilterChangedHandler(viewModel) },
                onClearFilterClick = remember(viewModel) { ClearFilterAction(viewModel) },
                onSelectRegionClick = remember(this) { RegionSelectAction(this) },
                onOpenAboutClick = remember(this) { OpenAboutAction(this) },
                onSendFeedbackClick = remember(this) { SendFeedbackAction(this) },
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

        // Null until onCreateView has run.
        viewModel?.refresh()
    }

    /**
     * Gravity.LEFT/RIGHT are not used, but the lint check is suppressed for the window gravity
     * setup.
     */
    @SuppressLint("RtlHardcoded")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.AppTheme_NearbyStops)
        dialog.window?.apply {
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // Shifts the sheet 64dp below the top; at density 2.0 that is 128px.
                y += (64 * requireContext().resources.displayMetrics.density).roundToInt()
            }
        }
        return dialog
    }
}
