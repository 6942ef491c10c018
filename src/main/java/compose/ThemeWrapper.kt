/*
 * Renders ContentLambda inside AppTheme.
 */
package compose

import androidx.compose.runtime.Composable
import app.theme.AppTheme
import mainscreen.MembershipBannerAction

@Composable
fun ThemeWrapper(general: MembershipBannerAction) {
    AppTheme { ContentLambda(general) }
}
