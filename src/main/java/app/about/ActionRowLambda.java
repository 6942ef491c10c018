/*
 * Replays AboutPage.ActionRow with the three stored actions when invoked with a composer. The
 * unused second argument must still be a non-null Integer because it is unboxed, and changed is
 * passed on with its lowest bit set.
 */
package app.about;

import U.M0_2;
import U.l_2;

import gb.a_2;
import gb.p_2;

import Ta.s_2;

public final class ActionRowLambda implements p_2 {
    public final a_2 primary;
    public final a_2 secondary;
    public final a_2 trailing;
    public final int changed;

    public ActionRowLambda(a_2 primary, a_2 secondary, a_2 trailing, int changed) {
        this.primary = primary;
        this.secondary = secondary;
        this.trailing = trailing;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        l_2 composer = (l_2) value;
        ((Integer) obj).intValue();
        AboutPage.ActionRow(this.primary, this.secondary, this.trailing, composer, M0_2.q(this.changed | 1));
        return s_2.a;
    }
}
