/*
 * Restart callback for two composables picked by kind. Kind 0 redraws SectionTitle from value as a
 * String, and any other kind redraws the consent ProgressIndicator from value as a ProgressStyle.
 */
package app.dalvinex;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import app.consent.ConsentComposablesKt;

import app.ui4.ProgressStyle;

import kotlincore.Unit;

import functions.Function2;

public final class StringOrItemRecomposer implements Function2 {
    public final int changedFlags;
    public final int kind;
    public final Object value;

    /**
     * Unlike the other restart callbacks, this constructor takes the flags first, then kind, then
     * value.
     */
    public StringOrItemRecomposer(int i, int i2, Object obj) {
        this.changedFlags = i;
        this.kind = i2;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // value is cast only inside the chosen branch, so a value of the wrong type for the kind
        // fails here rather than at construction.
        switch (i) {
            case 0:
                int updateChangedFlags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
                PremiumScreenKt.SectionTitle((String) this.value, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = BuildersKt.updateChangedFlags(this.changedFlags | 1);
                ConsentComposablesKt.ProgressIndicator((ProgressStyle) this.value, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
