/*
 * Holds a RelativeLayout root with a title text and a close ImageButton. The constructor takes
 * titleText before closeButton and only stores the references.
 */
package ui.binding;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TextImageButtonBinding {
    public final RelativeLayout rootView;

    public final ImageButton closeButton;

    public final TextView titleText;

    public TextImageButtonBinding(RelativeLayout rootView, TextView titleText, ImageButton closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleText = titleText;
    }
}
