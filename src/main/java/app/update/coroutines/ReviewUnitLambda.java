/*
 * Provides one shared Function0 whose invoke has no effect and returns Unit.
 */
package app.update.coroutines;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ReviewUnitLambda extends Lambda implements Function0 {
    /**
     * The arity passed is 0, matching Function0's lack of arguments.
     */
    public static final ReviewUnitLambda INSTANCE = new ReviewUnitLambda(0);

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public ReviewUnitLambda(int i) {
        super(i);
    }
}
