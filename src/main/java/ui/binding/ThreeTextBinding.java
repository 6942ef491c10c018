/*
 * Holds a RelativeLayout root with footer, subtitle and title text views. The constructor stores
 * the four references it receives, with no lookup or null check.
 */
package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ThreeTextBinding {
    public final RelativeLayout rootView;

    public final TextView footerText;

    public final TextView subtitleText;

    public final TextView titleText;

    public ThreeTextBinding(RelativeLayout rootView, TextView footerText, TextView subtitleText, TextView titleText) {
        this.rootView = rootView;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
