/*
 * Replays AboutPage.SectionTitle for the stored title id when invoked with a composer. It unboxes
 * and ignores the Integer second argument and sets the lowest bit of changed.
 */
package app.about;

import U.M0_2;
import U.l_2;

import gb.p_2;

import Ta.s_2;

public final class SectionTitleLambda implements p_2 {
    public final int titleId;
    public final int changed;

    public SectionTitleLambda(int titleId, int changed) {
        this.titleId = titleId;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        l_2 composer = (l_2) value;
        ((Integer) obj).intValue();
        AboutPage.SectionTitle(this.titleId, composer, M0_2.q(this.changed | 1));
        return s_2.a;
    }
}
