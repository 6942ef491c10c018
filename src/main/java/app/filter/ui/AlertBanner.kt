package app.filter.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors

/**
 * A full-width warning strip above a screen's content, e.g. a refresh that failed while older data
 * is still shown. The icon is optional; without one only the text is drawn.
 */
@Composable
fun AlertBanner(icon: Painter?, text: String) {
    // Centred vertically so the 20 dp icon lines up with a single line of text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(localColors.current.warningBackgroundColor)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            // A null content description marks the icon as decorative, so it is not read out. It
            // takes the text colour so both stand out against the warning background.
            Icon(icon, null, Modifier.padding(end = 8.dp).size(20.dp), tint = localColors.current.warningTextColor)
        }
        // The text wraps freely, so a long message makes the strip taller rather than being cut.
        Text(text, color = localColors.current.warningTextColor, fontSize = 14.sp, lineHeight = 17.sp)
    }
}
