/*
 * Holds a ScrollView root with a confirm button, a cancel button, an icon and a label. The
 * constructor only stores the five references it receives, with no lookup or check.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ScrollContentBinding {
    public final ScrollView rootView;

    public final Button confirmButton;

    public final Button cancelButton;

    public final ImageView icon;

    public final TextView label;

    public ScrollContentBinding(ScrollView rootView, Button confirmButton, Button cancelButton, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.icon = icon;
        this.label = label;
    }
}
