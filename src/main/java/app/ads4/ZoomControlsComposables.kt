/*
 * Holds slot content for a zoom-in button: a localized label followed by a small rounded "PLUS"
 * badge. The RowScope receiver means it runs inside a Row-based slot.
 */
package app.ads4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import localization.localized
import theme.LocalAppColors

object ZoomControlsComposables {

  /**
   * On the badge, the outer start padding puts 4dp of space outside the rounded background. The
   * inner horizontal padding puts 4dp inside it. Setting lineHeight equal to fontSize keeps the
   * badge no taller than its text.
   */
  val plusButtonContent: @Composable RowScope.() -> Unit = {
    Text(
      localized(R.string.control_zoom_in),
      color = LocalAppColors.current.material.secondary,
      fontSize = 14.sp,
      fontStyle = MaterialTheme.typography.button.fontStyle,
      letterSpacing = 0.4.sp
    )
    Text(
      "PLUS",
      modifier = Modifier
        .padding(start = 4.dp)
        .background(LocalAppColors.current.colorEnd, RoundedCornerShape(6.dp))
        .padding(horizontal = 4.dp),
      color = LocalAppColors.current.textColor,
      fontSize = 11.sp,
      fontStyle = MaterialTheme.typography.button.fontStyle,
      fontWeight = FontWeight.Bold,
      letterSpacing = 0.8.sp,
      lineHeight = 11.sp
    )
  }

}
