/*
 * Collapses the held expanded state through StationItemKt.setExpanded, then invokes the wrapped
 * action and returns Unit, with the state written before the action runs.
 */
package app.filter.ui;

import app.compose.runtime.MutableState;
import functions.Function0;
import kotlin.Unit;

public final class HideThenRunAction2 implements Function0 {
    public final Function0 action;
    public final MutableState expanded;

    public HideThenRunAction2(Function0 function0, MutableState mutableState) {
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
