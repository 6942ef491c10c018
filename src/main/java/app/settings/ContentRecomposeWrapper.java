/*
 * Holds the arguments of one ShowCheckableRow call so that the row can be composed again. Given a
 * Composer, invoke calls the row with the stored modifier, UI state, toggle, select and click
 * callbacks, and flags built from the stored value.
 */
package app.settings;

import app.foundation.Modifier;

import app.kotlincore.Unit;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;

public final class ContentRecomposeWrapper implements Function2 {

    public final Modifier modifier;
    public final ShortcutUiState state;
    public final Function1 onToggle;
    public final Function1 onSelect;
    public final Function0 onClick;
    public final int changed;

    /**
     * The fields keep exactly the order of ShowCheckableRow's parameters, so the call in invoke
     * passes them through unchanged.
     */
    public ContentRecomposeWrapper(Modifier modifier, ShortcutUiState shortcutUiState, Function1 onToggle, Function1 onSelect, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.state = shortcutUiState;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming flag value is only checked to be an Integer. The stored value with its
        // lowest bit set is what goes on, so a stored 4 goes in as 5.
        int updatedChangedFlags = BuildersKt.updateChangedFlags(this.changed | 1);
        ItemComposables.ShowCheckableRow(this.modifier, this.state, this.onToggle, this.onSelect, this.onClick, composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }

}
