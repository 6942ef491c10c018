/*
 * Narrows a coroutine context element to ScopedElement, returning null for any other element so
 * callers can test the result for presence.
 */
package app.flow.context;

import app.funcs.EventSink;
import kotlin.coroutines.CoroutineContext;

public final class ElementCastFunction implements EventSink {
    @Override
    public final Object accept(Object obj) {
        CoroutineContext.Element cast = (CoroutineContext.Element) obj;
        if (cast instanceof ScopedElement) {
            return (ScopedElement) cast;
        }
        return null;
    }
}
