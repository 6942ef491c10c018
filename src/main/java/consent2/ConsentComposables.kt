/*
 * Holds two shared composable lambdas for the consent screen. One turns a link key into the text
 * appended for that link, and the other draws the upper-cased agree label of the accept button.
 */
package consent2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import java.util.Locale
import hu.torsalor.menetrend.R

object ConsentComposables {
  val textWithLinksLambda: (@Composable AnnotatedString.Builder.(String) -> Unit) = { key ->
    when (key) {
      "privacy" -> { append(stringResource(R.string.privacy_policy)) }
      "tos" -> { append(stringResource(R.string.terms_of_service)) }
      else -> {
        // Unknown keys are appended as the key text itself.
        append(key)
      }
    }
  }

  val buttonLambda: (@Composable RowScope.() -> Unit) = {
    Text(
      stringResource(R.string.agree).uppercase(Locale.ROOT),
      fontSize = 14.sp,
      fontWeight = FontWeight.Bold,
      letterSpacing = 0.09.sp
    )
  }
}
