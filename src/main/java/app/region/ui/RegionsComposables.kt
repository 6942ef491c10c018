/*
 * Reusable composable lambdas for the region screens: a loading indicator for previews, a centred
 * status title and a fixed spacer for lazy-list items, and an uppercased cancel label for a row.
 * Because they are vals on an object, callers get the same lambda instance each time.
 */
package app.region.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads4.LoadingIndicator
import app.theme.PaletteFactory
import hu.torsalor.menetrend.R
import java.util.Locale

object RegionsComposables {
  val previewContent: @Composable () -> Unit = {
    LoadingIndicator()
  }
  /**
   * The LazyItemScope receiver limits this to lazy list items, and the colour comes from the
   * theme's composition-local palette.
   */
  val sectionTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(R.string.downloader_status),
      modifier = Modifier.padding(24.dp),
      color = PaletteFactory.LocalPalette.current.titleColor,
      fontSize = 17.sp,
      textAlign = TextAlign.Center,
      lineHeight = 21.sp,
    )
  }
  val sectionSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }
  /**
   * Locale.ROOT keeps the uppercasing the same on every device language, so locale rules such as
   * the Turkish dotted i do not change the label.
   */
  val actionLabel: @Composable RowScope.() -> Unit = {
    val text = stringResource(R.string.cancel).uppercase(Locale.ROOT)
    Text(
      text = text,
      fontSize = 15.sp,
      fontWeight = FontWeight.Medium,
      letterSpacing = 0.09.sp,
      lineHeight = 19.sp,
      modifier = Modifier.padding(horizontal = 12.dp),
    )
  }
}
