package app.ui.anim

import androidx.compose.runtime.Composable

/**
 * The rewarded-ads page inside RewardedAdsScreen's surface: the pull-refresh box, the scrolling
 * content and the top bar, drawn by [RewardedAdsContent] with the arguments in its order.
 */
@Composable
fun RewardedAdsContentLayout(
    isRewarded: Boolean,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
    isPremium: Boolean,
    isLoading: Boolean,
    rewardCount: Int,
    endTime: Long?,
    onWatchAdsClick: () -> Unit,
    onPurchaseClick: () -> Unit,
) {
    // RewardedAdsContent returns the composable, which is invoked at once. The arguments are
    // positional, so they must keep its parameter order.
    RewardedAdsContent(
        isRewarded,
        onRefresh,
        onBackClick,
        isPremium,
        isLoading,
        rewardCount,
        endTime,
        onWatchAdsClick,
        onPurchaseClick,
    )()
}
