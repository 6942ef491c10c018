/*
 * Writes false to the expanded state through StationItemKt.setExpanded and then runs the wrapped
 * action, so the collapse always happens before the action.
 */
package app.filter.ui;

import app.compose.runtime.MutableState;
import functions.Function0;
import kotlin.Unit;

public final class HideThenRunAction3 implements Function0 {
    public final Function0 action;
    public final MutableState expanded;

    public HideThenRunAction3(Function0 function0, MutableState mutableState) {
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
