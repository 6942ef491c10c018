/*
 * Draws a full-width outlined button with a leading icon and a text label, both tinted with the
 * theme's main button text colour.
 */
package app.filter.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import app.theme.LocalAppColors

/**
 * The caller's modifier is chained after the default full width and 12 dp padding, so it adds to
 * those defaults rather than replacing them.
 */
@Composable
fun IconTextButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // A single shape is shared by clip, border and background so the outline, the fill and the
    // click ripple all have the same 8 dp corners.
    val shape = RoundedCornerShape(8.dp)

    // Clipping comes before clickable, which keeps the ripple inside the rounded corners. The 12
    // dp outer padding is applied before clickable, so that margin is not touchable, while the
    // whole row inside it is.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .then(modifier)
            .clip(shape)
            .border(1.dp, LocalAppColors.current.mainButtonTextColor, shape)
            .background(LocalAppColors.current.controlHighlighted)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative; its null contentDescription leaves the label text as the only
        // thing accessibility services read.
        Icon(
            painter = painterResource(2131230956),
            contentDescription = null,
            modifier = Modifier.padding(12.dp),
            tint = LocalAppColors.current.mainButtonTextColor
        )
        // The start padding is zero because the icon's own 12 dp padding already separates it from
        // the label.
        Text(
            text = text,
            modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            color = LocalAppColors.current.mainButtonTextColor,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp
        )
    }
}
