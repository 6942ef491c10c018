/*
 * Sets the expanded state to false through StationItemKt.setExpanded first and only then invokes
 * the wrapped action, so the action runs after the collapse.
 */
package app.filter.ui;

import app.compose.runtime.MutableState;
import functions.Function0;
import kotlin.Unit;

public final class HideThenRunAction implements Function0 {
    public final Function0 action;
    public final MutableState expanded;

    public HideThenRunAction(Function0 function0, MutableState mutableState) {
        this.action = function0;
        this.expanded = mutableState;
    }

    @Override
    public final Object invoke() {
        StationItemKt.setExpanded(this.expanded, false);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
