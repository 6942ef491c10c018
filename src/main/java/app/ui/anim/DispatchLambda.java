/*
 * Function2 used by the composer to rerun one of two composables with the stored padding, callback
 * and flags, chosen by kind. Kind 0 redraws RewardProgress with the callback as a Function0. Every
 * other kind passes the callback as a ContentBlock to RegionComposables.showPaddedContent. Callers
 * must store a callback of the type that matches the kind, or the cast fails.
 */
package app.ui.anim;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import compose.util.ContentBlock;

import layout.ContentPadding;

import app.region.ui.RegionComposables;

import runtime.RuntimeSupport;
import runtime.UiComposer;

public final class DispatchLambda implements Function2 {
    public final int kind;
    public final ContentPadding state;
    public final Function callback;
    public final int flags;

    public DispatchLambda(ContentPadding state, Function callback, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        UiComposer composer = (UiComposer) obj;
        Integer changed = (Integer) obj2;
        switch (kind) {
            default:
                // The incoming changed value is only dereferenced, so null throws, and its number
                // is otherwise ignored.
                changed.getClass();
                // The stored flags have bit 0 forced on before updateChangedFlags; for example,
                // flags 4 become 5.
                int flags2 = RuntimeSupport.updateChangedFlags(this.flags | 1);
                ContentBlock block = (ContentBlock) this.callback;
                RegionComposables.showPaddedContent(this.state, block, composer, flags2);
                return Unit.INSTANCE;
            case 0:
                changed.intValue();
                int flags3 = RuntimeSupport.updateChangedFlags(this.flags | 1);
                RewardedAdsScreenKt.RewardProgress(this.state, (Function0) this.callback, composer, flags3);
                return Unit.INSTANCE;
        }
    }
}
