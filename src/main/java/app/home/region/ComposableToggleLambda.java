/*
 * Captures a RegionMenuComposables.IconSwitchRow call, with its painter, label, checked state and
 * the EventSink that receives changes, so the switch row can be drawn again from only a Composer.
 * The checked value is final, so showing a different state needs a new instance.
 */
package app.home.region;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.EventSink;
import functions.Function2;

import painter.Painter;
import lang.Unit;

public final class ComposableToggleLambda implements Function2 {
    public final Painter $modifier;
    public final String $text;
    public final boolean $checked;
    public final EventSink $onCheckedChange;
    public final int $$changed;

    public ComposableToggleLambda(Painter $modifier, String $text, boolean $checked, EventSink $onCheckedChange, int $$changed) {
        this.$modifier = $modifier;
        this.$text = $text;
        this.$checked = $checked;
        this.$onCheckedChange = $onCheckedChange;
        this.$$changed = $$changed;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on in the stored flags before updateChangedFlags; the Integer argument
        // is unboxed only, so a null one throws.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.$$changed | 1);
        RegionMenuComposables.IconSwitchRow(this.$modifier, this.$text, this.$checked, this.$onCheckedChange, composer, updateChangedFlags);

        return Unit.INSTANCE;
    }
}
