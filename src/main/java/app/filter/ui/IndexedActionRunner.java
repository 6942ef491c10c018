/*
 * Runs one of two actions chosen by index. With 0 it collapses the target MutableState and then
 * invokes the callback as a no-argument function. With any other index it reads co2Data from the
 * target VehicleInfo and passes it to the callback as a one-argument function.
 */
package app.filter.ui;

import app.compose.runtime.MutableState;
import functions.Function0;
import functions.Function1;
import kotlin.Function;
import kotlin.Unit;
import vehicles.VehicleInfo;
import emissions.Co2Data;

public final class IndexedActionRunner implements Function0 {
    public final int index;
    public final Function callback;
    public final Object target;

    public IndexedActionRunner(int index, Function callback, final Object target) {
        this.index = index;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        // The target and callback are cast on every call, so their types must match the index.
        switch (i) {
            case 0:
                TicketingLocationKt.setExpanded((MutableState) this.target, false);
                ((Function0) this.callback).invoke();
                return Unit.INSTANCE;
            default:
                Co2Data co2Data = ((VehicleInfo) this.target).co2Data;
                ((Function1) this.callback).invoke(co2Data);
                return Unit.INSTANCE;
        }
    }
}
