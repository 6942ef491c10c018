/*
 * The target's expected type depends on kind, so a mismatched pair throws ClassCastException. Kind
 * 0 runs the target as gb.a_2, kind 1 flips a Boolean state, and any other kind reloads the
 * vehicles list.
 */
package app.ui.actions;

import U.s0_2;

import analytics.Analytics;

import androidx.lifecycle.l0_2;

import ui.main.vehicles.VehiclesListViewModel;

/** Runs one of three actions on its target, chosen by {@code kind}. */
public final class SwitchAction implements gb.a_2 {
    public final int kind;
    public final Object target;

    public SwitchAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object a() {
        switch (kind) {
            case 0: {
                ((gb.a_2) this.target).a();
                return Ta.s_2.a;
            }
            // The stored value must be a non-null Boolean; a null would throw when unboxed.
            case 1: {
                s0_2 state = (s0_2) this.target;
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return Ta.s_2.a;
            }
            // Every kind other than 0 and 1 lands here, so 2 and 7 act alike. Refreshing is set to
            // true before reload is called, and the reload is logged first.
            default: {
                Analytics.INSTANCE.logReload();
                VehiclesListViewModel viewModel = (VehiclesListViewModel) ((l0_2) this.target).getValue();
                Boolean refreshing = Boolean.TRUE;
                viewModel.refreshing.setValue(refreshing);
                viewModel.reload();
                return Ta.s_2.a;
            }
        }
    }
}
