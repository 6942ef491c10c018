package app.dropdown;

import core.Unit;
import app.kotlinlib.Intrinsics;
import app.ui.compose.LayoutCoordinates;
import functions.Function0;
import functions.Function1;
import itinerary.Leg;

/**
 * {@link Function1} that dispatches based on {@link #kind}.
 */
public final class SwitchCallback implements Function1 {

    /** Dispatch kind: 0 runs a callback for a string, otherwise stores layout coordinates on a walk leg. */
    public final int kind;

    /** Captured target object, cast by kind in invoke(). */
    public final Object target;

    /**
     * Creates a new SwitchCallback with the given parameters.
     */
    public SwitchCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Invokes this SwitchCallback.
     *
     * @param obj the argument
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 0 takes the default branch.
        switch (kind) {
            case 0:
                // The string is only required to be non-null. Its value never reaches the
                // Function0.
                Intrinsics.checkNotNullParameter((String) obj, "it");
                Function0 fn = (Function0) target;
                fn.invoke();
                return Unit.INSTANCE;
            default:
                LayoutCoordinates c = (LayoutCoordinates) obj;
                Intrinsics.checkNotNullParameter(c, "it");
                Leg.MovingLeg.WalkLeg leg = (Leg.MovingLeg.WalkLeg) target;
                // This mutates the captured leg in place, replacing any earlier coordinates.
                leg.layoutCoordinates = c;
                return Unit.INSTANCE;
        }
    }
}
