/*
 * Lays out the rewarded-ads screen in Compose. A full-screen box padded for display cutouts and
 * system bars holds a pull-refresh box, with RewardProgress drawn after it. The constructor values
 * pass straight through. enabled and onClick drive the pull-refresh state and indicator. The
 * loading, reward, count and expiry values go to the inner RewardedAdsContent call, and onClose
 * goes to RewardProgress. One scroll state links the scrolling content box with RewardProgress.
 */
package app.ui.anim

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ui.contentInset
import app.ui.scrollContainer
import app.theme.localColors
import app.theme.backgroundVariant

class RewardedAdsContent(
  val enabled: Boolean,
  val onClick: () -> Unit,
  val onClose: () -> Unit,
  val loading: Boolean,
  val rewardPending: Boolean,
  val adCount: Int,
  val expiryMillis: Long?,
  val onWatchAd: () -> Unit,
  val onRewardClaim: () -> Unit,
) {

  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  operator fun invoke() {
    // The scroll state is made once and shared by the content box and RewardProgress so both use the same
    // values.
    val insets = rememberScrollState()
    Box(modifier = Modifier.fillMaxSize().displayCutoutPadding().systemBarsPadding()) {
      // enabled is the refreshing flag and onClick is the refresh callback, so the indicator below
      // reflects the same enabled value.
      val pullRefreshState = rememberPullRefreshState(enabled, onClick)
      // The false argument is the pull gesture's enabled flag.
      Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState, false)) {
        // zIndex 100 keeps the indicator above the scrolling content box, which comes later in
        // this box. The transparent background and scale = false leave only the tinted spinner.
        PullRefreshIndicator(
          refreshing = enabled,
          state = pullRefreshState,
          modifier = Modifier.padding(top = 96.dp).align(Alignment.TopCenter).zIndex(100.0f),
          backgroundColor = Color.Transparent,
          contentColor = localColors.current.backgroundVariant,
          scale = false,
        )

        // The 56 dp top padding leaves room above the content, which is aligned to the top centre.
        Box(
          modifier =
            Modifier.matchParentSize().scrollContainer(insets).verticalScroll(insets).imePadding()
                .padding(top = 56.dp).contentInset(24.dp),
          contentAlignment = Alignment.TopCenter,
        ) {
          RewardedAdsContent(
            loading,
            rewardPending,
            adCount,
            expiryMillis,
            onWatchAd,
            onRewardClaim,
          )
        }
      }
      // RewardProgress is declared after the pull-refresh box, so it is drawn on top of it within
      // the outer box.
      RewardProgress(insets, onClose)
    }
  }
}
