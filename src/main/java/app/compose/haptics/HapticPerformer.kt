@file:JvmName("HapticPerformer")

package app.compose.haptics

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * Performs Compose haptic feedback of the given type value (0 is a long press) for the Java click
 * actions: HapticFeedbackType is a value class, so Java cannot call performHapticFeedback itself.
 */
fun perform(feedback: HapticFeedback, type: Int) {
    // The Int is wrapped as it is, so callers must pass one of HapticFeedbackType's own values.
    feedback.performHapticFeedback(HapticFeedbackType(type))
}
