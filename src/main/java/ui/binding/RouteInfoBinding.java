package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the route information row, found by RouteInfoDelegate.
 */
public final class RouteInfoBinding {
    public final LinearLayout root;

    public final TextView agencyText;

    public final TextView remainingText;

    public final TextView moreRoutesText;

    public final TextView nearbyText;

    public final TextView sameLineText;

    public final TextView alternativeText;

    /**
     * Six TextViews in a row. A call with two of them swapped compiles but fills the wrong rows,
     * so the order must match the fields.
     */
    public RouteInfoBinding(LinearLayout root, TextView agencyText, TextView remainingText, TextView moreRoutesText, TextView nearbyText, TextView sameLineText, TextView alternativeText) {
        this.root = root;
        this.agencyText = agencyText;
        this.remainingText = remainingText;
        this.moreRoutesText = moreRoutesText;
        this.nearbyText = nearbyText;
        this.sameLineText = sameLineText;
        this.alternativeText = alternativeText;
    }
}
