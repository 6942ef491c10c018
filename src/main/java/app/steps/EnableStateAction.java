/*
 * A click action that fires haptic feedback type 0 and then sets the captured state to true.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import app.compose.haptics.HapticFeedback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EnableStateAction implements Function0 {
    public final HapticFeedback haptics;
    public final MutableState enabled;

    public EnableStateAction(HapticFeedback haptics, MutableState enabled) {
        this.haptics = haptics;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        // Feedback comes before the state write. Repeated clicks keep the state true and never
        // switch it back.
        this.haptics.perform(0);
        Boolean value = Boolean.TRUE;
        this.enabled.setValue(value);
        return Unit.INSTANCE;
    }
}
