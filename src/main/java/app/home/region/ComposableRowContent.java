/*
 * Captures a RegionMenuComposables.IconTextRow call, with its leading painter, text, trailing
 * painter and click handler, so the row can be drawn again from just a Composer. Both flag words
 * are kept: $$changed is passed with bit 0 set through updateChangedFlags, while $$default goes
 * through unchanged.
 */
package app.home.region;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

import painter.Painter;
import lang.Unit;

public final class ComposableRowContent implements Function2 {
    public final Painter $modifier;
    public final String $text;
    public final Painter $trailingIcon;
    public final Function0 $onClick;
    public final int $$changed;
    public final int $$default;

    public ComposableRowContent(Painter $modifier, String $text, Painter $trailingIcon, Function0 $onClick, int $$changed, int $$default) {
        this.$modifier = $modifier;
        this.$text = $text;
        this.$trailingIcon = $trailingIcon;
        this.$onClick = $onClick;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.$$changed | 1);
        Function0 function0 = this.$onClick;
        // $$default is forwarded exactly as stored at construction, unlike $$changed, which is
        // rewritten above.
        int defaults = this.$$default;
        RegionMenuComposables.IconTextRow(this.$modifier, this.$text, this.$trailingIcon, function0, composer, updateChangedFlags, defaults);

        return Unit.INSTANCE;
    }
}
