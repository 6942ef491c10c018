/*
 * Collapses the expanded state through TicketingLocationKt.setExpanded before running the wrapped
 * action, so the action runs with the state already set to false.
 */
package app.filter.ui;

import app.compose.runtime.MutableState;
import functions.Function0;
import kotlin.Unit;

public final class HideAndRunAction implements Function0 {
    public final Function0 action;
    public final MutableState expanded;

    public HideAndRunAction(Function0 function0, MutableState mutableState) {
        this.action = function0;
        this.expanded = mutableState;
    }

    @Override
    public final Object invoke() {
        TicketingLocationKt.setExpanded(this.expanded, false);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
