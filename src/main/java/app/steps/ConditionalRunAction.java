/*
 * Zero-argument action chosen by kind. Kind 0 hides a dialog through the state and then runs
 * target as a zero-argument function. Any other kind uses target as a HapticPerformer, performs
 * feedback type 0 and then marks the state as shown.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import app.compose.haptics.HapticPerformer;
import app.ui.controls.VehicleItemKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalRunAction implements Function0 {
    public final int kind;
    public final Object target;
    public final MutableState state;

    /**
     * The arguments come in the order target, state, kind, unlike the kind-first constructors of
     * the neighbouring actions.
     */
    public ConditionalRunAction(Object target, MutableState state, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ItineraryComposables.setDialogShown(state, false);
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            default:
                ((HapticPerformer) target).perform(0);
                VehicleItemKt.setShown(state, true);
                return Unit.INSTANCE;
        }
    }
}
