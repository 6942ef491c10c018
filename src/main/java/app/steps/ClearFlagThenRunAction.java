/*
 * Zero-argument action that sets a menu's expanded state to false and then invokes the wrapped
 * action, returning Unit.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFlagThenRunAction implements Function0 {
    public final Function0 action;
    public final MutableState state;

    public ClearFlagThenRunAction(Function0 action, MutableState state) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Collapsing comes before the action, so the menu is already closed when the action runs
        // or if it throws.
        ItineraryComposables.setMenuExpanded(state, false);
        action.invoke();
        return Unit.INSTANCE;
    }
}
