package app.about;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Both kinds make the same call, so kind does not change what is stored. Passes the time and the
 * enabled flag to the store.
 */
public final class SetTimestampAction implements Function0 {
    public final int kind;
    public final Q3.a_2 store;
    public final long time;
    public final boolean enabled;

    public SetTimestampAction(Q3.a_2 store, long time, boolean enabled, int kind) {
        this.kind = kind;
        this.store = store;
        this.time = time;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Q3.b_2.e(this.store, this.time, this.enabled);
                return Unit.INSTANCE;
            default:
                Q3.b_2.e(this.store, this.time, this.enabled);
                return Unit.INSTANCE;
        }
    }
}
