/*
 * Two two-argument functions share this class, and the id picks one. Id 0 compares service alerts
 * by start time in reverse, so later alerts sort first. Any other id is a fold step over coroutine
 * context elements that counts thread context elements. While only one has been seen, the
 * accumulator holds that element itself.
 */
package app.alerts;

import app.transit.data.ServiceAlert;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.ThreadContextElement;

public final class SortKeyFunction implements Function2 {
    public final int id;

    public SortKeyFunction(int id) {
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
                    long rhsTime = rhs.getStartTime();
                    long lhsTime = lhs.getStartTime();
                    // The operands are swapped compared with ReducerFunction: with lhs at 100 and
                    // rhs at 250, rhs < lhs is false and the times differ, so the result is 1 and
                    // lhs sorts after rhs.
                    return rhsTime < lhsTime ? -1 : rhsTime == lhsTime ? 0 : 1;
                }
            default:
                {
                    CoroutineContext.Element element = (CoroutineContext.Element) second;
                    // counts thread context elements; a single one is returned itself
                    if (element instanceof ThreadContextElement) {
                        Integer integer;
                        // A non-Integer accumulator means one element has already been stored in
                        // place of the count, so it counts as 1.
                        if (first instanceof Integer) {
                            integer = (Integer) first;
                        } else {
                            integer = null;
                        }
                        int count;
                        if (integer != null) {
                            count = integer;
                        } else {
                            count = 1;
                        }
                        // Tracing from 0: the first thread element replaces 0 with itself, the
                        // second turns it into 2, and the third into 3.
                        if (count == 0) {
                            first = element;
                        } else {
                            first = count + 1;
                        }
                    }
                    // Elements that are not thread context elements pass the accumulator through
                    // unchanged.
                    return first;
                }
        }
    }
}
