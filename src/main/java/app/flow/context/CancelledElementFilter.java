/*
 * Folds a coroutine context into a Boolean that becomes true once any element is a ResultCallback,
 * and stays true after that.
 */
package app.flow.context;

import app.funcs.Function2;
import kotlin.coroutines.CoroutineContext;

public final class CancelledElementFilter implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineContext.Element cancelledElements = (CoroutineContext.Element) obj2;
        return Boolean.valueOf(((Boolean) obj).booleanValue() || (cancelledElements instanceof ResultCallback));
    }
}
