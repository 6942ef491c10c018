/*
 * When invoked with an IntPair, stores its lower int into the held MutableIntState. For example, a
 * packedValue of 0x0000000A00000014 stores 20, and the upper half is dropped.
 */
package app.filter.ui;

import app.compose.runtime.MutableIntState;
import unit.IntPair;
import functions.Function1;
import kotlin.Unit;

public final class IntDispatchAdapter implements Function1 {
    public final MutableIntState state;

    public IntDispatchAdapter(MutableIntState mutableIntState) {
        this.state = mutableIntState;
    }

    @Override
    public final Object invoke(Object obj) {
        // low 32 bits of the packed value
        this.state.setIntValue((int) (((IntPair) obj).packedValue & 0xffffffffL));
        return Unit.INSTANCE;
    }
}
