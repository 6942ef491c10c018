/*
 * When invoked with a packed IntPair, writes its lower int into the held MutableIntState and
 * returns Unit.
 */
package app.filter.ui;

import app.compose.runtime.MutableIntState;
import unit.IntPair;
import functions.Function1;
import kotlin.Unit;

public final class IndexedIntDispatchAdapter implements Function1 {
    public final int index;
    public final MutableIntState state;

    public IndexedIntDispatchAdapter(MutableIntState mutableIntState, int index) {
        this.index = index;
        this.state = mutableIntState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        IntPair intPair = (IntPair) obj;
        // both variants take the low 32 bits of the packed value
        switch (i) {
            case 0:
                // The mask followed by the cast keeps bits 0 to 31. A packedValue of
                // 0x0000000500000003 stores 3, and 0x0000000080000000 stores Integer.MIN_VALUE.
                this.state.setIntValue((int) (intPair.packedValue & 0xffffffffL));
                return Unit.INSTANCE;
            default:
                this.state.setIntValue((int) (intPair.packedValue & 0xffffffffL));
                return Unit.INSTANCE;
        }
    }
}
