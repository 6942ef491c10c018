/*
 * A no-argument callback whose $count picks an action on the stored obj. It finishes a
 * GalleryActivity, reads a StopsMapLayer's current state, invokes a stored Function0, or calls a
 * stored Function1 with false.
 */
package app.attribution.ui;

import app.map3.StopsMapLayer;

import hu.torsalor.menetrend.ui.secondary.gallery.GalleryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ZeroArgAction implements Function0 {

    public final int $count;
    public final Object obj;

    public ZeroArgAction(int i, Object obj2) {
        this.$count = i;
        this.obj = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.$count) {
            case 0:
                ((GalleryActivity) this.obj).finish();
                return Unit.INSTANCE;
            case 1:
                // This is the only branch that returns something other than Unit: whatever
                // state.current() yields at call time.
                return ((StopsMapLayer) this.obj).state.current();
            case 2:
                ((Function0) this.obj).invoke();
                return Unit.INSTANCE;
            // Any $count above 2 arrives here, and it always passes Boolean.FALSE.
            default:
                ((Function1) this.obj).invoke(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
