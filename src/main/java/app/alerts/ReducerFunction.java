/*
 * Two two-argument functions share this class, and the id picks one. Id 0 compares two service
 * alerts by start time and returns -1, 0 or 1, so earlier alerts sort first. Any other id is a
 * fold step over coroutine context elements: it records each thread context element, together with
 * the value that updateThreadContext returns, into a ThreadState and hands the state back.
 */
package app.alerts;

import app.transit.data.ServiceAlert;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.internal.ThreadState;

public final class ReducerFunction implements Function2 {
    public final int id;

    public ReducerFunction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                {
                    ServiceAlert lhs = (ServiceAlert) first;
                    ServiceAlert rhs = (ServiceAlert) second;
                    Intrinsics.checkNotNullParameter(lhs, "lhs");
                    Intrinsics.checkNotNullParameter(rhs, "rhs");
                    long lhsTime = lhs.getStartTime();
                    long rhsTime = rhs.getStartTime();
                    // Comparing with < and == avoids the overflow that subtracting two longs could
                    // cause; for example, start times 100 and 250 give -1.
                    return lhsTime < rhsTime ? -1 : lhsTime == rhsTime ? 0 : 1;
                }
            default:
                {
                    ThreadState state = (ThreadState) first;
                    CoroutineContext.Element element = (CoroutineContext.Element) second;
                    // stores the element and its updated value in the next free slot
                    if (element instanceof ThreadContextElement) {
                        ThreadContextElement contextElement = (ThreadContextElement) element;
                        // The returned previous state is stored at the same index as its element,
                        // so the two arrays stay paired for restoring later.
                        Object value = contextElement.updateThreadContext(state.context);
                        int index = state.i;
                        state.values[index] = value;
                        // The index only grows, so the arrays must have room for every thread
                        // context element in the context. Other element kinds leave the state
                        // untouched.
                        state.i = index + 1;
                        state.elements[index] = contextElement;
                    }
                    return state;
                }
        }
    }
}
