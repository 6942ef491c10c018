/*
 * Fold step over context elements that counts those agreeing with the context held in owner.y. An
 * element under any other key counts only when owner.y yields the identical instance. The
 * m0_2.a_2.x element must instead lead, through its chain of t_2 parents, to the stored one, or an
 * IllegalStateException is thrown.
 */
package app.flow;

import app.flow.context.m0_2;
import app.flow.context.n_2;
import app.flow.context.r0_2;
import xb.t_2;

public final class FlowInvariantReducer implements gb.p_2 {
    public final wb.v_2 owner;

    public FlowInvariantReducer(wb.v_2 owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Integer) obj).intValue();
        Xa.f_2.a_2 element = (Xa.f_2.a_2) obj2;
        Xa.f_2.b_2 key = element.getKey();
        Xa.f_2.a_2 collectElement = this.owner.y.U0(key);
        if (key != m0_2.a_2.x) {
            // A mismatch returns Integer.MIN_VALUE, so later steps that add one keep the total far
            // below any real count; on a match, for example, 2 becomes 3.
            return element == collectElement ? Integer.valueOf(intValue + 1) : Integer.MIN_VALUE;
        }
        m0_2 expected = (m0_2) collectElement;
        m0_2 current = (m0_2) element;
        // Walk up the parent chain until the expected job or a non-scope job is reached
        while (true) {
            if (current == null) {
                current = null;
                break;
            } else if (current == expected || !(current instanceof t_2)) {
                break;
            } else {
                n_2 parentHandle = (n_2) r0_2.y.get((t_2) current);
                if (parentHandle != null) {
                    current = parentHandle.getParent();
                } else {
                    current = null;
                }
            }
        }
        if (current != expected) {
            throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + current + ", expected child of " + expected + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
        } else if (expected != null) {
            intValue++;
        }
        return Integer.valueOf(intValue);
    }
}
