/*
 * Performs haptic feedback of kind 0 and then sets the expanded state to true through
 * StationItemKt.setExpanded, returning Unit.
 */
package app.filter.ui;

import app.compose.haptics.HapticFeedback;
import app.compose.runtime.MutableState;
import functions.Function0;
import kotlin.Unit;

public final class ResetAndHideAction implements Function0 {
    public final HapticFeedback haptics;
    public final MutableState expanded;

    public ResetAndHideAction(HapticFeedback hapticFeedback, MutableState mutableState) {
        this.haptics = hapticFeedback;
        this.expanded = mutableState;
    }

    @Override
    public final Object invoke() {
        this.haptics.perform(0);
        // Unlike the other actions in this package, it writes true and runs no wrapped action.
        StationItemKt.setExpanded(this.expanded, true);
        return Unit.INSTANCE;
    }
}
