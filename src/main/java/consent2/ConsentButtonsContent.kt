/*
 * Lays out the consent screen as a full-size box holding a centered, vertically scrolling column
 * with the consent body, plus the title bar from ProgressContent drawn over its top. Both share
 * one ScrollState, so scrolling the column also drives the title bar's progress. The class only
 * holds the acceptance flag and three click callbacks, and passes them straight into ConsentBody.
 */
package consent2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ConsentButtonsContent(
  private val accepted: Boolean,
  private val onTermsClick: () -> Unit,
  private val onPrivacyClick: () -> Unit,
  private val onAcceptClick: () -> Unit) {

  @Composable
  fun Content() {
    // Scrollable consent body, with the title bar drawn above it.
    val scrollState = rememberScrollState()
    // Status bar and cutout insets are applied to the whole box, so both the column and the title
    // bar start below them.
    Box(Modifier.fillMaxSize().statusBarsPadding().displayCutoutPadding()) {
      Column(
        modifier = Modifier
          .align(Alignment.TopCenter)
          .scrollbar(scrollState)
          .verticalScroll(scrollState)
          .navigationBarsPadding()
          .padding(top = 56.dp)
          .maxContentWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        ConsentBody(
          accepted = accepted,
          onTermsOfServiceClick = onTermsClick,
          onPrivacyPolicyClick = onPrivacyClick,
          onAcceptClick = onAcceptClick
        )
      }
      ProgressContent(scrollState)
    }
  }
}
