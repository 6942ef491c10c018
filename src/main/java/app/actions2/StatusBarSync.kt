package app.actions2

import androidx.compose.ui.graphics.Color
import app.systembars.StatusBarController
import app.systembars.SystemBarsProvider

/**
 * Puts the donation screen's status bar colour and icon shade on the window, as the premium
 * screen does; DonationScreenSurface keeps one per colour and runs it after each composition.
 */
class StatusBarSync(
    private val controller: StatusBarController,
    private val color: Color,
    private val lightIcons: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Color.value is the packed ULong, and toLong keeps its bits, so the controller gets the
        // same colour.
        controller.applyStyle(color.value.toLong(), lightIcons, SystemBarsProvider.ScrimTransform)
    }
}
