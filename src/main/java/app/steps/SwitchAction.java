/*
 * An action whose behaviour depends on kind. Kind 0 flips a Boolean MutableState and returns Unit.
 * Any other kind returns the result of Database.allStations for the target.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import transit.impl.vegas.Database;

public final class SwitchAction implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target must match kind. A non-state or non-Database target fails its cast, and for kind
        // 0 a null or non-Boolean state value fails on unboxing.
        switch (this.kind) {
            case 0:
                {
                    // Toggles the boolean state
                    MutableState enabled = (MutableState) this.target;
                    enabled.setValue(!(Boolean) enabled.getValue());
                    return Unit.INSTANCE;
                }
            default:
                return Database.allStations((Database) this.target);
        }
    }
}
