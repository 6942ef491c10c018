/*
 * Zero-argument action that closes a menu by setting its expanded state to false, then runs the
 * wrapped action.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFlagAction implements Function0 {
    public final Function0 action;
    public final MutableState state;

    public ClearFlagAction(Function0 action, MutableState state) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The menu is collapsed first, so it stays closed even if the action throws.
        ItineraryComposables.setMenuExpanded(state, false);
        action.invoke();
        return Unit.INSTANCE;
    }
}
