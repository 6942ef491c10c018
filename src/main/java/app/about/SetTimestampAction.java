/*
 * Calls Q3.b_2.e with the stored store, time and enabled flag each time it runs.
 */
package app.about;

import gb.a_2;

import Ta.s_2;

public final class SetTimestampAction implements a_2 {
    public final int kind;
    public final Q3.a_2 store;
    public final long time;
    public final boolean enabled;

    /**
     * The constructor takes kind last, unlike the field order. Both kinds make the identical call,
     * so kind never changes the effect.
     */
    public SetTimestampAction(Q3.a_2 store, long time, boolean enabled, int kind) {
        this.kind = kind;
        this.store = store;
        this.time = time;
        this.enabled = enabled;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                Q3.b_2.e(this.store, this.time, this.enabled);
                return s_2.a;
            default:
                Q3.b_2.e(this.store, this.time, this.enabled);
                return s_2.a;
        }
    }
}
