package app.flow.context;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.CoroutineContext;

/**
 * Returns the element as a ScopedElement; any other type, or null, yields null.
 */
public final class ElementCastFunction implements Function1 {
    @Override
    public final Object accept(Object obj) {
        CoroutineContext.Element cast = (CoroutineContext.Element) obj;
        if (cast instanceof ScopedElement) {
            return (ScopedElement) cast;
        }
        return null;
    }
}
