/*
 * Deferred call that stores the arguments for ConsentComposables.PulsingDots and repeats that call
 * with them each time it is invoked with a composer; the second invoke argument is ignored.
 */
package app.consent;

import U.M0_2;

public final class ImageContentInvoker implements gb.p_2 {

    public final androidx.compose.ui.d_2 modifier;
    public final long color;
    public final float startValue;
    public final float endValue;
    public final int changed;
    public final int changedFlags;

    public ImageContentInvoker(androidx.compose.ui.d_2 modifier,
                                long color,
                                float startValue,
                                float endValue,
                                int changed,
                                int changedFlags) {
        this.modifier = modifier;
        this.color = color;
        this.startValue = startValue;
        this.endValue = endValue;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        // The order differs from the constructor: the two floats lead and modifier comes last;
        // only changedFlags has bit 0 set before M0_2.q, while changed passes unaltered.
        ConsentComposables.PulsingDots(
            this.startValue,
            this.endValue,
            this.changed,
            M0_2.q(this.changedFlags | 1),
            this.color,
            (U.l_2) composer,
            this.modifier
        );
        return Ta.s_2.a;
    }
}
