/*
 * Maps a tap code to haptic feedback on the compose view: 0 gives a long press, 9 a text-handle
 * move, and any other value nothing.
 */
package app.compose.haptics

import android.view.HapticFeedbackConstants
import androidx.compose.ui.platform.AndroidComposeView

class HapticFeedbackHelper(val composeView: AndroidComposeView) : SelectionState {

	override fun performHaptic(tapped: Int) {
		val needsLongPress = tapped == 0
		if (needsLongPress) {
			composeView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
		} else if (tapped == 9) {
			composeView.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
		}
	}
}
