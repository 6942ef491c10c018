package app.ui.actions;

import androidx.compose.runtime.MutableState;

import analytics.Analytics;

import kotlin.Lazy;

import ui.main.vehicles.VehiclesListViewModel;

/** Runs one of three actions on its target, chosen by {@code kind}. */
public final class SwitchAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public SwitchAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // kind 0 runs the target callback, kind 1 flips a boolean state, and any other kind
        // reloads the vehicles list.
        switch (kind) {
            case 0: {
                ((kotlin.jvm.functions.Function0) this.target).invoke();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                MutableState state = (MutableState) this.target;
                // Throws if the state holds null instead of a Boolean.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Analytics.INSTANCE.logReload();
                // The target is read lazily here, so the view model is looked up only when a
                // reload happens.
                VehiclesListViewModel viewModel = (VehiclesListViewModel) ((Lazy) this.target).getValue();
                Boolean refreshing = Boolean.TRUE;
                // Refreshing is set before reload is called.
                viewModel.refreshing.setValue(refreshing);
                viewModel.reload();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
