package app.alerts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads2.AlertSize
import app.ads4.AdBanner

/**
 * Advertisement content item.
 */
fun BannerContent(
    placementId: String,
    size: AlertSize,
    onPremiumAction: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    AdBanner(Modifier.padding(top = 28.dp, bottom = 12.dp),
        placementId, size, true, onPremiumAction)
}
