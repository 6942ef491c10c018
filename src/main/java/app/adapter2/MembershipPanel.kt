/*
 * Wraps the membership ad content in the app theme before rendering it.
 */
package app.adapter2

import androidx.compose.runtime.Composable
import app.display.AdItem
import app.theme.AppTheme

@Composable
internal fun MembershipPanel(item: AdItem, adapter: MembershipItemAdapter) {
    AppTheme {
        MembershipContent(item, adapter)
    }
}
