/*
 * Replays AboutPage.ProgressSection with the stored spec and action when invoked with a composer.
 * The second argument is unboxed as an Integer and ignored, and changed is passed on with its
 * lowest bit set.
 */
package app.about;

import A.I0_2;

import U.M0_2;
import U.l_2;

import gb.a_2;
import gb.p_2;

import Ta.s_2;

public final class ProgressSectionLambda implements p_2 {
    public final I0_2 spec;
    public final a_2 action;
    public final int changed;

    public ProgressSectionLambda(I0_2 spec, a_2 action, int changed) {
        this.spec = spec;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        l_2 composer = (l_2) value;
        ((Integer) obj).intValue();
        AboutPage.ProgressSection(this.spec, this.action, composer, M0_2.q(this.changed | 1));
        return s_2.a;
    }
}
