/*
 * Folds coroutine context elements into a new context, carrying ordinary elements over and
 * handling each ResultCallback by checking the context shared through ref. A key found in ref is
 * removed from it and a copy of the callback is added.
 */
package app.flow.context;

import app.funcs.Function2;
import app.kotlinlib.ObjectRef;
import kotlin.coroutines.CoroutineContext;

public final class ContextFoldOperation implements Function2 {
    public final ObjectRef ref;
    public final boolean keepElements;

    public ContextFoldOperation(ObjectRef objectRef, boolean keepElements) {
        this.ref = objectRef;
        this.keepElements = keepElements;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineContext context = (CoroutineContext) obj;
        CoroutineContext.Element element = (CoroutineContext.Element) obj2;
        if (!(element instanceof ResultCallback)) {
            return context.plus(element);
        }
        ObjectRef objectRef = this.ref;
        // ref's context has no element under this key, so the callback is added unwrapped when
        // keepElements is set, otherwise as it is.
        if (((CoroutineContext) objectRef.element).get(element.getKey()) == null) {
            return context.plus(keepElements ? ((ResultCallback) element).unwrap() : (ResultCallback) element);
        }
        // Removing the key from ref means a later callback with the same key takes the branch
        // above instead of being copied again.
        objectRef.element = ((CoroutineContext) objectRef.element).minusKey(element.getKey());
        return context.plus(((ResultCallback) element).copy());
    }
}
