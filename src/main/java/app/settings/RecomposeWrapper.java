package app.settings;

import app.kotlincore.Unit;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;

/**
 * Recompose callback that calls ShowScreen again with the captured state and callbacks.
 */
public final class RecomposeWrapper implements Function2 {

    public final ShortcutUiState state;
    public final Function0 onBack;
    public final Function1 onToggle;
    public final Function1 onSelect;
    public final Function0 onPurchase;
    public final int changed;

    public RecomposeWrapper(ShortcutUiState state, Function0 onBack, Function1 onToggle, Function1 onSelect, Function0 onPurchase, int changed) {
        this.state = state;
        this.onBack = onBack;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
        this.onPurchase = onPurchase;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming changed argument is ignored. The captured flags, with bit 0 set, go through
        // updateChangedFlags instead; for example, changed 6 becomes 7 first.
        int updatedChangedFlags = BuildersKt.updateChangedFlags(this.changed | 1);
        ItemComposables.ShowScreen(this.state, this.onBack, this.onToggle, this.onSelect, this.onPurchase, composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }

}
