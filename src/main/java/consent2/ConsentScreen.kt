/*
 * Builds the consent screen's composables. ConsentContent applies the app theme and background,
 * then hands its flag and callbacks to ConsentButtonsContent, which places ConsentBody in a
 * scrolling column with ProgressContent over it. ConsentBody stacks an illustration, the consent
 * text with tos and privacy links, and an accept button that is enabled only while accepted is
 * true. ProgressContent turns the shared scroll offset into a 0 to 1 value for the title bar.
 */
package consent2

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hu.torsalor.menetrend.R
import app.theme.AppTheme
import app.theme.localColors
import app.theme.link
import app.theme.buttonBackground
import app.theme.buttonContent
import app.ads4.TitleBar
import app.ads4.TextWithLinks

@Composable
internal fun ProgressContent(scrollState: ScrollState) {
  // Progress follows the scroll offset and is full once the content has moved 36 dp.
  val progress = (with(LocalDensity.current) { scrollState.value.toDp() } / 36.dp).coerceIn(0f, 1f)
  TitleBar(
    title = stringResource(R.string.please_wait),
    winch = progress,
    textAlign = TextAlign.Center
  )
}


@Composable
internal fun ColumnScope.ConsentBody(
  accepted: Boolean,
  onTermsOfServiceClick: () -> Unit,
  onPrivacyPolicyClick: () -> Unit,
  onAcceptClick: () -> Unit) {

  Spacer(Modifier.height(72.dp))
  Image(
    painter = painterResource(R.drawable.consent_illustration),
    contentDescription = null,
    modifier = Modifier.padding(top = 32.dp, bottom = 32.dp)
  )
  Spacer(Modifier.height(40.dp))
  TextWithLinks(
    text = stringResource(R.string.consent_copy),
    modifier = Modifier.padding(24.dp),
    color = MaterialTheme.colors.onBackground,
    fontSize = 15.sp,
    textAlign = TextAlign.Center,
    lineHeight = 24.sp,
    linkColor = localColors.current.link,
    onBuildLink = ConsentComposables.textWithLinksLambda,
    onLinkClick = { key: String ->
      when (key) {
        "tos" -> onTermsOfServiceClick()
        "privacy" -> onPrivacyPolicyClick()
      }
    }
  )
  Button(
    onClick = onAcceptClick,
    modifier = Modifier
      .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
      .heightIn(min = 44.dp),
    enabled = accepted,
    shape = RoundedCornerShape(50),
    colors = ButtonDefaults.buttonColors(
      localColors.current.buttonBackground,
      localColors.current.buttonContent
    ),
    content = ConsentComposables.buttonLambda
  )
  Spacer(Modifier.height(120.dp))
}

@Composable
fun ConsentContent(
  accepted: Boolean,
  onTermsOfServiceClick: () -> Unit,
  onPrivacyPolicyClick: () -> Unit,
  onAcceptClick: () -> Unit) {
  AppTheme {
    Surface(color = MaterialTheme.colors.background) {
      // A new holder is created on each recomposition; it keeps no state, so only the current
      // arguments matter.
      ConsentButtonsContent(
        accepted = accepted,
        onTermsClick = onTermsOfServiceClick,
        onPrivacyClick = onPrivacyPolicyClick,
        onAcceptClick = onAcceptClick
      )
        .Content()
    }
  }
}
