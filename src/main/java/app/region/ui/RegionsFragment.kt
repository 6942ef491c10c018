/*
 * Hosts the region selection and download screen in a Compose view and connects it to a
 * fragment-scoped OnboardingRegionsViewModel. Each composition reads the model's observable state
 * and passes it, with callbacks bound to the model, to showRegionDownloadScreen. A LaunchedEffect
 * keyed on the page state hands control to the onboarding activity's first screen once the page is
 * completed. onResume and onPause switch the model's auto-selection on and off. onResume also
 * either marks the page completed when all packages exist or fetches metadata when the data is
 * stale.
 */
package app.region.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.about.FacebookFinishAction
import app.ui.anim.ActionLambda
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import ui.compose.ComposeViewBinding

class RegionsFragment : Fragment() {
  /**
   * Set in onCreateView; while it is null the lifecycle hooks below do nothing.
   */
  private var viewModel: OnboardingRegionsViewModel? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = ComposeViewBinding.inflate(inflater, container).also { binding ->
    val regionsViewModel = viewModels<OnboardingRegionsViewModel>()
    viewModel = regionsViewModel.value
    binding.composeView.setContent {
      val model = regionsViewModel.value
      val currentState = model.pageState.value
      // Runs again on each page state change. Navigation needs both COMPLETED and the completed
      // flag, and the isAdded check keeps requireActivity from throwing after detach. The cast
      // requires the host to be an OnboardingActivity.
      LaunchedEffect(currentState) {
        with(regionsViewModel.value) {
          if (pageState.value == PageState.COMPLETED && completed.value) {
            if (this@RegionsFragment.isAdded) {
              (this@RegionsFragment.requireActivity() as OnboardingActivity).showFirstScreen()
            }
          }
        }
      }
      val pageState = model.pageState.value
      val regionUpdateEvent = model.messageEvent
      val filterText = model.filterText.value
      val matchingInfos = model.regionInfos.value
      val selectedIds = model.selectedRegionIds
      val downloadProgress = model.downloadProgress.longValue
      val progressIndicator = model.progressIndicator.intValue
      val loading = model.loading.value
      // Keying remember on the model keeps the same function references across recompositions.
      val onFilterChanged = remember(model) { model::handleFilterChanged }
      val onFilterCleared = remember(model) { model::handleFilterCleared }
      val onSelectionChanged = remember(model) { model::handleRegionClick }
      val onButtonClick = remember(regionsViewModel) {
        { regionsViewModel.value.downloadPackages() }
      }
      val onFacebookClick = remember(regionsViewModel) {
        FacebookFinishAction(2, regionsViewModel)
      }
      val onDownloadCancel = remember(regionsViewModel, this@RegionsFragment) {
        ActionLambda(this@RegionsFragment, 3, regionsViewModel)
      }
      // The loading flag feeds enabled, and the long download progress feeds totalSize.
      showRegionDownloadScreen(
        downloadState = pageState,
        loadingState = regionUpdateEvent,
        filter = filterText,
        items = matchingInfos,
        selectedRegions = selectedIds,
        totalSize = downloadProgress,
        progress = progressIndicator,
        enabled = loading,
        onFilterChanged = onFilterChanged,
        onFilterCleared = onFilterCleared,
        onRegionClick = onSelectionChanged,
        onDownloadClick = onButtonClick,
        onRetryClick = { onFacebookClick.invoke() },
        onLaunchAppClick = { onDownloadCancel.invoke() },
      )
    }
  }.root

  override fun onResume() {
    super.onResume()
    viewModel?.also {
      it.autoSelect = true
      // completed is set before the page state so that the LaunchedEffect, keyed on the state,
      // sees both conditions true and navigates.
      if (OnboardingRegionsViewModel.hasAllPackages()) {
        it.completed.value = true
        it.setPageState(PageState.COMPLETED)
      } else {
        // A stale metadata check is skipped while the page is IN_PROGRESS, so no fetch starts
        // during a running download.
        if (!it.isDataFresh() && (it.pageState.value != PageState.IN_PROGRESS))
          it.checkNetworkAndDownloadMetadata()
      }
    }
  }

  override fun onPause() {
    super.onPause()
    // Auto-selection stays on only between onResume and onPause.
    viewModel?.also { it.autoSelect = false }
  }
}
