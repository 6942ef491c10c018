/*
 * Zero-argument wrapper that invokes the held action and returns Unit.
 */
package app.steps;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChoiceRunAction implements Function0 {
    public final int kind;
    public final Function0 action;

    public ChoiceRunAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Both branches do the same thing, so the value of kind never changes the outcome.
        switch (kind) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
            default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
