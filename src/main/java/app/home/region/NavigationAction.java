package app.home.region;

import lang.Callback;
import lang.Unit;
import functions.EventSink;
import functions.Function0;

/**
 * Runs one of three callbacks chosen by $r8$classId. Selector 0 emits ScreenType.DIRECTIONS to an
 * EventSink, selector 1 emits null to it, and any other value invokes params as a Function0.
 */
public final class NavigationAction implements Function0 {
    public final int $r8$classId;
    /**
     * Typed as Callback but cast to EventSink or Function0 by selector; a mismatch throws
     * ClassCastException.
     */
    public final Callback params;

    public NavigationAction(Callback callback, int i) {
        this.$r8$classId = i;
        this.params = callback;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                ((EventSink) this.params).emit(ScreenType.DIRECTIONS);

                return Unit.INSTANCE;
            case 1:
                ((EventSink) this.params).emit(null);

                return Unit.INSTANCE;
            default:
                ((Function0) this.params).invoke();

                return Unit.INSTANCE;
        }
    }
}
