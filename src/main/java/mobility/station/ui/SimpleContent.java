/*
 * Recomposition callback for one station action row. It stores the arguments of a
 * StationScreensKt.StationActionRow call and repeats that call with a given Composer.
 */
package mobility.station.ui;

import stdlib.Unit;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

public final class SimpleContent implements Function2 {
    public final /* synthetic */ Function0 $onClick;
    public final /* synthetic */ int $startX;
    public final /* synthetic */ int $startY;
    public final /* synthetic */ long $updateChangedFlags;
    public final /* synthetic */ long $updated122$iv;
    public final /* synthetic */ int $updated53$iv;
    public final /* synthetic */ int $updated68$iv;

    /**
     * Two ints and two longs come before the click handler, in the same order as
     * StationActionRow's arguments.
     */
    public SimpleContent(int i, int i2, long j, long j2, Function0 function0, int i3, int i4) {
        this.$startX = i;
        this.$startY = i2;
        this.$updateChangedFlags = j;
        this.$updated122$iv = j2;
        this.$onClick = function0;
        this.$updated53$iv = i3;
        this.$updated68$iv = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only $updated53$iv goes through updateChangedFlags, with bit 1 ORed in. $updated68$iv is
        // passed as stored, unlike the other content callbacks here, which convert both words.
        int access$updateChangedFlags = BuildersKt.updateChangedFlags(this.$updated53$iv | 1);
        StationScreensKt.StationActionRow(this.$startX, this.$startY, this.$updateChangedFlags, this.$updated122$iv, this.$onClick, composer, access$updateChangedFlags, this.$updated68$iv);
        return Unit.INSTANCE;
    }
}
