/*
 * Folds context elements into a new context, replacing each ResultCallback with its unwrapped
 * value and adding every other element unchanged.
 */
package app.flow.context;

import app.funcs.Function2;
import kotlin.coroutines.CoroutineContext;

public final class ContextMapOperation implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineContext context = (CoroutineContext) obj;
        CoroutineContext.Element element = (CoroutineContext.Element) obj2;
        if (element instanceof ResultCallback) {
            return context.plus(((ResultCallback) element).unwrap());
        }
        return context.plus(element);
    }
}
