package ui.binding;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * Holds a linear root with two buttons and a checked text view.
 */
public final class LinearButtonsBinding {
    public final LinearLayout rootView;

    public final CheckedTextView checkbox;

    public final Button negativeButton;

    public final Button positiveButton;

    /**
     * The checkbox comes last in the arguments but is assigned first; keep the argument order when
     * calling.
     */
    public LinearButtonsBinding(LinearLayout rootView, Button negativeButton, Button positiveButton, CheckedTextView checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }
}
