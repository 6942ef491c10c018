/*
 * Holds the arguments of one ShowProgressIndicator call so that the call can be made again. Each
 * invoke passes the same modifier and cancel callback together with flags derived from the stored
 * value.
 */
package app.settings;

import app.foundation.Modifier;

import app.kotlincore.Unit;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import app.functions.Function0;
import app.functions.Function2;

public final class BoxedRecomposeWrapper implements Function2 {

    public final Modifier modifier;
    public final Function0 onCancel;
    public final int changed;

    public BoxedRecomposeWrapper(Modifier modifier, Function0 onCancel, int changed) {
        this.modifier = modifier;
        this.onCancel = onCancel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The second argument is unboxed only as a type check and is otherwise ignored. The stored
        // flags get their lowest bit set before updateChangedFlags, so a stored 6 goes in as 7.
        int updatedChangedFlags = BuildersKt.updateChangedFlags(this.changed | 1);
        ItemComposables.ShowProgressIndicator(this.modifier, this.onCancel, composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }

}
