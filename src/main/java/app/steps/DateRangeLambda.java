/*
 * Holds the arguments of an ItineraryComposables.drawTimes call: the start and end dates, the
 * departure, arrival and compact switches, and the change flags. It replays that call whenever it
 * is invoked with a Composer.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Date;

public final class DateRangeLambda implements Function2 {
    public final Date start;
    public final Date end;
    public final boolean departure;
    public final boolean arrival;
    public final boolean compact;
    public final int changed;

    public DateRangeLambda(Date start, Date end, boolean departure, boolean arrival, boolean compact, int changed) {
        this.start = start;
        this.end = end;
        this.departure = departure;
        this.arrival = arrival;
        this.compact = compact;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The incoming int is ignored. The captured flags get bit 0 ORed in and pass through
        // updateChangedFlags, and the result goes to drawTimes as its last argument.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Date start = this.start;
        Date end = this.end;
        boolean arrival = this.arrival;
        boolean compact = this.compact;
        ItineraryComposables.drawTimes(start, end, this.departure, arrival, compact, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
