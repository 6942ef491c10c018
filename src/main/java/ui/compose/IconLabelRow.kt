/*
 * Draws a full-width warning banner with an icon on the left and the given text beside it,
 * vertically centered. Both are tinted with the theme's warningTextColor, inside a rounded box
 * that has a 1 dp border in that same color and the warning background. The 12 dp outer padding is
 * applied before the caller's modifier, so it always surrounds the banner whatever the caller
 * passes.
 */
package ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import app.theme.localColors
import hu.torsalor.menetrend.R

@Composable
fun IconLabelRow(modifier: Modifier, text: String) {
    val colors = localColors.current
    val roundedShape = RoundedCornerShape(8.dp)
    // background is given no shape, so its rounded corners come only from the preceding clip.
    // Moving clip after it would paint square corners outside the border.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .then(modifier)
            .clip(roundedShape)
            .border(1.dp, colors.warningTextColor, roundedShape)
            .background(color = colors.warningBackgroundColor),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_egg),
            modifier = Modifier.padding(12.dp),
            contentDescription = null,
            tint = colors.warningTextColor
        )
        // The text has no start padding because the icon's own 12 dp padding already separates
        // them.
        Text(
            text = text,
            modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            color = colors.warningTextColor,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp
        )
    }
}
