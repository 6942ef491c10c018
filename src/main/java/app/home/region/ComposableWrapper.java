/*
 * Replays one of two composable calls with a Composer, chosen by $r8$classId: selector 0 draws
 * RegionMenuComposables.TextRowButton with $text as a String, and any other value draws
 * FilterOptionItemKt.FilterOptionItem with $text as a FilterOption.
 */
package app.home.region;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

import lang.Unit;

import app.ui.controls.FilterOptionItemKt;
import filters.FilterOption;

public final class ComposableWrapper implements Function2 {
    public final int $r8$classId;
    public final Function0 $onClick;
    /**
     * Untyped so both branches can share it; its runtime type must match the selector, or the cast
     * in invoke throws ClassCastException.
     */
    public final Object $text;
    public final int $$changed;

    /**
     * Arguments arrive as payload, click handler, flags, then selector, which is not the order the
     * fields are declared in.
     */
    public ComposableWrapper(Object obj, Function0 function0, int i, int i2) {
        this.$r8$classId = i2;
        this.$text = obj;
        this.$onClick = function0;
        this.$$changed = i;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int updateChangedFlags = BuildersKt.updateChangedFlags(this.$$changed | 1);
                RegionMenuComposables.TextRowButton((String) this.$text, this.$onClick, composer, updateChangedFlags);

                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = BuildersKt.updateChangedFlags(this.$$changed | 1);
                FilterOptionItemKt.FilterOptionItem((FilterOption) this.$text, this.$onClick, composer, updateChangedFlags2);

                return Unit.INSTANCE;
        }
    }
}
