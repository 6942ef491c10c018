package app.dropdown;

import core.Unit;
import androidx.lifecycle.l0_2;
import app.compose.runtime.MutableState;
import app.permission.LocationPermissionFlow;
import functions.Function0;
import mobility.station.ui.ClearAttributionsListener;
import mobility.station.ui.MobilityBannerFragment;
import app.filter.ui.TicketingLocationKt;

/**
 * {@link Function0} with multi-case dispatch based on {@link #kind}.
 */
public final class MultiCaseAction implements Function0 {

    /**
     * Captured target object, cast by kind in invoke().
     * A Function0 for kinds 0 and 1, otherwise a MobilityBannerFragment.
     */
    public final Object target;

    /** Dispatch kind: 0 and 1 reset a state and run a callback, otherwise show the permission flow. */
    public final int kind;

    /**
     * Secondary captured object: a MutableState for kinds 0 and 1, otherwise the lifecycle object
     * handed to the listener.
     */
    public final Object extra;

    /**
     * Creates a new MultiCaseAction with the given parameters.
     */
    public MultiCaseAction(Object target, int kind, Object extra) {
        super();
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Invokes this MultiCaseAction.
     *
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke() {
        // For kinds 0 and 1, the state is reset to false before the callback runs.
        switch (kind) {
            case 0:
                ((MutableState) extra).setValue(Boolean.FALSE);
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            case 1:
                TicketingLocationKt.setExpanded((MutableState) extra, false);
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            // Every kind above 1 lands here. Target must then be a MobilityBannerFragment and
            // extra the lifecycle object.
            default:
                MobilityBannerFragment f = (MobilityBannerFragment) target;
                LocationPermissionFlow flow = f.stateHolder;
                ClearAttributionsListener listener = new ClearAttributionsListener((l0_2) extra);
                // This fails with a NullPointerException if stateHolder is null, before the flow
                // is shown.
                flow.getClass();
                LocationPermissionFlow.showFor(f, listener);
                return Unit.INSTANCE;
        }
    }
}
