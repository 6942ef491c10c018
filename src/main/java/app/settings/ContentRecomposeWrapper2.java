/*
 * Holds a title resource id and a flag value so that ShowTitle can be called again with them
 * whenever a Composer is supplied.
 */
package app.settings;

import app.kotlincore.Unit;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import app.functions.Function2;

public final class ContentRecomposeWrapper2 implements Function2 {

    public final int titleRes;
    public final int changed;

    public ContentRecomposeWrapper2(int titleRes, int changed) {
        this.titleRes = titleRes;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The getClass call rejects a null second argument and the cast rejects a non-Integer, but
        // the value itself is ignored. With a stored flag of 0, updateChangedFlags receives 1.
        int updatedChangedFlags = BuildersKt.updateChangedFlags(this.changed | 1);
        ItemComposables.ShowTitle(this.titleRes, composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }

}
