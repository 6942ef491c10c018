package app.dropdown;

import core.Unit;
import app.compose.runtime.MutableState;
import functions.Function0;
import app.filter.ui.TicketingLocationKt;

/**
 * {@link Function0} that resets a boolean Compose state to false.
 */
public final class ResetFlagAction implements Function0 {

    /** Dispatch kind: 0 sets the state directly, otherwise through TicketingLocationKt. */
    public final int kind;

    /** Mutable boolean state to reset. */
    public final MutableState flag;

    /**
     * Creates a new ResetFlagAction with the given parameters.
     */
    public ResetFlagAction(MutableState flag, int kind) {
        // The state comes before the kind here, unlike the field order.
        super();
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Invokes this ResetFlagAction.
     *
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke() {
        // Both branches set the flag to false. Only kind 0 writes it directly, and any other kind
        // goes through setExpanded.
        switch (kind) {
            case 0:
                flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                TicketingLocationKt.setExpanded(flag, false);
                return Unit.INSTANCE;
        }
    }
}
