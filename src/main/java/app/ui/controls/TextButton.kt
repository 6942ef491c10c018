/*
 * Renders a full-width, notice-styled button: a bordered, tinted row with an info icon and a text
 * label that calls onClick when tapped. The border, icon and text all use the information accent
 * color from currentColors(), and the background uses the information background color.
 */
package app.ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentColors
import hu.torsalor.menetrend.R

@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(8.dp)

    // fillMaxWidth and the 12dp margin are applied before the caller's modifier, so a caller can
    // add to that margin but not remove it. Clip and clickable come later, so the ripple and click
    // area exclude the margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .then(modifier)
            .clip(shape)
            .border(
                1.dp,
                currentColors().informationAccentColor,
                shape
            )
            .background(currentColors().informationBackgroundColor, RectangleShape)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(R.drawable.ic_notice_16dp),
            contentDescription = null,
            modifier = Modifier.padding(12.dp),
            tint = currentColors().informationAccentColor
        )
        // Start padding is zero because the icon's own 12dp padding already separates it from the
        // label.
        Text(
            text,
            modifier = Modifier.padding(start = 0.dp, end = 12.dp, top = 8.dp, bottom = 8.dp),
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 19.sp,
            color = currentColors().informationAccentColor
        )
    }
}
