/*
 * Restart callback serving two composables chosen by kind. Kind 0 redraws RouteHeader from a
 * RouteData and a Function0, and any other kind redraws ConsentCard from a Modifier and a
 * ContentBlock. value and content hold whichever of these the builder passed, so they must match
 * the kind.
 */
package app.dalvinex;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import app.consent.ConsentComposablesKt;

import app.welrozo.RouteData;

import androidx.compose.ui.Modifier;

import compose.util.ContentBlock;

import functions.Function0;
import functions.Function2;

import kotlincore.ContentSlot;
import kotlincore.Unit;

public final class ModifierRecomposer implements Function2 {
    public final ContentSlot content;
    public final int changedFlags;
    public final int kind;
    public final Object value;

    public ModifierRecomposer(Object obj, ContentSlot contentSlot, int i, int i2) {
        this.value = obj;
        this.content = contentSlot;
        this.changedFlags = i;
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.intValue();
                int updateChangedFlags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
                // content is typed as ContentSlot but is cast to Function0 here, so for kind 0 it
                // must also be one.
                PremiumScreenKt.RouteHeader((RouteData) this.value, (Function0) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                // getClass and intValue both only dereference the Int, so a null argument throws
                // in either branch.
                num.getClass();
                int updateChangedFlags2 = BuildersKt.updateChangedFlags(this.changedFlags | 1);
                ContentBlock contentBlock = (ContentBlock) this.content;
                ConsentComposablesKt.ConsentCard((Modifier) this.value, contentBlock, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
