/*
 * Holds a RelativeLayout root with a left icon, a title text, a right icon and a subtitle text.
 * The constructor stores the five references in argument order, with no lookup or null check.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RelativeImageBinding {
    public final RelativeLayout rootView;

    public final ImageView leftIcon;

    public final TextView titleText;

    public final ImageView rightIcon;

    public final TextView subtitleText;

    public RelativeImageBinding(RelativeLayout rootView, ImageView leftIcon, TextView titleText, ImageView rightIcon, TextView subtitleText) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.titleText = titleText;
        this.rightIcon = rightIcon;
        this.subtitleText = subtitleText;
    }
}
