/*
 * Deferred call that stores the arguments for ConsentComposables.IconTextRow and repeats that call
 * with a composer on each invoke, setting bit 0 of changed before M0_2.q.
 */
package app.consent;

import U.M0_2;

public final class LabelContentInvoker implements gb.p_2 {

    public final androidx.compose.ui.d_2 modifier;
    public final t0.a_2 painter;
    public final String text;
    public final int changed;

    public LabelContentInvoker(androidx.compose.ui.d_2 modifier,
                                t0.a_2 painter,
                                String text,
                                int changed) {
        this.modifier = modifier;
        this.painter = painter;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        ConsentComposables.IconTextRow(
            this.modifier,
            this.painter,
            this.text,
            (U.l_2) composer,
            M0_2.q(this.changed | 1)
        );
        return Ta.s_2.a;
    }
}
