package app.warnings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors

/**
 * A warning above a sheet's content, on the warning background; the icon is left out when null.
 */
@Composable
fun WarningText(iconRes: Int?, text: String) {
    // No onClick: a warning row is never a button.
    NoticeRow(iconRes, text, localColors.current.warningBackgroundColor, localColors.current.warningTextColor, null)
}

/**
 * An error above a sheet's content, on the error background; with onClick the whole row is a
 * button that offers the fix.
 */
@Composable
fun ErrorText(iconRes: Int?, text: String, onClick: (() -> Unit)? = null) {
    NoticeRow(iconRes, text, localColors.current.errorBackgroundColor, localColors.current.errorTextColor, onClick)
}

/** The same rounded, padded row as the station sheet's region notice. */
@Composable
private fun NoticeRow(iconRes: Int?, text: String, background: Color, textColor: Color, onClick: (() -> Unit)?) {
    // Modifier order matters. The first padding acts as a margin, clip and background shape the
    // tinted box, clickable's ripple stays inside that box, and the last padding insets the
    // content within it.
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconRes != null) {
            // A null contentDescription keeps screen readers on the text alone.
            Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.padding(4.dp), tint = textColor)
        }
        // weight(1f) lets long text wrap beside the icon instead of pushing it out of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f).padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
            color = textColor,
            fontSize = 15.sp,
            lineHeight = 19.sp,
        )
    }
}
