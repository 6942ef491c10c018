/*
 * A click action that fires haptic feedback type 0 and then calls ItineraryComposables.setExpanded
 * with true on the captured state.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import app.compose.haptics.HapticFeedback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
    public final HapticFeedback haptics;
    public final MutableState expanded;

    public ResetAction(HapticFeedback haptics, MutableState expanded) {
        this.haptics = haptics;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke() {
        // Feedback runs first. The state is always set to true, never toggled, so repeated clicks
        // have the same effect.
        this.haptics.perform(0);
        ItineraryComposables.setExpanded(this.expanded, true);
        return Unit.INSTANCE;
    }
}
