/*
 * Renders an ad item as a padded AdBanner whose membership click runs the adapter's listener task.
 */
package app.adapter2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads4.AdBanner
import app.display.AdItem

@Composable
internal fun MembershipContent(item: AdItem, adapter: MembershipItemAdapter) {
    AdBanner(
        modifier = Modifier.padding(top = 12.dp),
        adUnit = item.adUnit,
        adSizeClass = item.adSizeClass,
        showAdContent = true,
        onMembershipClick = remember(adapter.listener) {
            adapter.listener::execute
        }
    )
}
