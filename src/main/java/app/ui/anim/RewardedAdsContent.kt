package app.ui.anim

import A.G0_2
import E0.k0_2
import W8.J0_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.localColors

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
    // Insets are read once and shared by the content box and RewardProgress so both use the same
    // values.
    val insets = G0_2.S(currentComposer)
    Box(modifier = G0_2.M(G0_2.R(Modifier.fillMaxSize()))) {
      // The same refreshing flag drives both this state and the indicator below, so the spinner
      // shows exactly while enabled is true.
      val pullRefreshState = rememberPullRefreshState(enabled, onClick)
      // Passing false turns off the pull gesture, so dragging never calls onClick; the indicator
      // only reflects the refreshing flag.
      Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState, false)) {
        PullRefreshIndicator(
          refreshing = enabled,
          state = pullRefreshState,
          modifier = k0_2.o(Modifier.padding(top = 96.dp).align(Alignment.TopCenter), 100.0f),
          backgroundColor = Color.Transparent,
          contentColor = localColors.current.backgroundVariant,
          scale = false,
        )

        Box(
          modifier =
            J0_2.c(
              G0_2.i0(G0_2.k0(J0_2.a(Modifier.matchParentSize(), insets), insets))
                .padding(top = 56.dp),
              24,
            ),
          contentAlignment = Alignment.TopCenter,
        ) {
          rewardedAdsContent(
            loading,
            rewardPending,
            adCount,
            expiryMillis,
            onWatchAd,
            onRewardClaim,
          )
        }
      }
      // Placed after the inner Box, so it draws on top of the pull-refresh layer.
      RewardProgress(insets, onClose)
    }
  }
}
