/*
 * Shows an ActionRow filling the screen, whose callback invokes a DonationStartupAction built
 * around the given banner action.
 */
package compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.actions2.DonationStartupAction
import app.ads4.ActionRow
import mainscreen.MembershipBannerAction

@Composable
fun ContentLambda(general: MembershipBannerAction) {
    // remember is keyed on general, so the action is rebuilt only when a different banner action
    // is passed.
    ActionRow(Modifier.fillMaxSize(), false, false, remember(general) { DonationStartupAction(2, general) }::invoke)
}
