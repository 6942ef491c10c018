package app.dropdown;

import core.Callback;
import core.Unit;
import app.compose.runtime.MutableState;
import functions.Function0;
import functions.Function1;
import vehicles.VehicleFilter;
import vehicles.VehicleFilterHolder;

/**
 * {@link Function0} that dispatches based on {@link #kind}.
 */
public final class ActionDispatcher implements Function0 {

    /** Dispatch kind: 0 resets a state and runs the callback, otherwise passes AllVehicles to the callback. */
    public final int kind;

    /** Callback invoked after the kind-specific work. */
    public final Callback callback;

    /** Captured target object, cast by kind in invoke(). */
    public final Object target;

    /**
     * Creates a new ActionDispatcher with the given parameters.
     */
    public ActionDispatcher(int kind, Callback reset, Object wrapper) {
        super();
        this.kind = kind;
        this.callback = reset;
        this.target = wrapper;
    }

    /**
     * Invokes this ActionDispatcher.
     *
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke() {
        // The callback is cast to Function0 for kind 0 and to Function1 otherwise. A callback of
        // the wrong arity fails the cast.
        switch (kind) {
            case 0:
                ((MutableState) target).setValue(Boolean.FALSE);
                ((Function0) callback).invoke();
                return Unit.INSTANCE;
            default:
                VehicleFilterHolder holder = (VehicleFilterHolder) target;
                // The holder is only checked to be non-null. The filter passed is always
                // AllVehicles.
                holder.getClass();
                VehicleFilter filter = VehicleFilter.AllVehicles;
                ((Function1) callback).invoke(filter);
                return Unit.INSTANCE;
        }
    }
}
