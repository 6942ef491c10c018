package ui.binding;

import android.view.View;
import android.widget.Button;

/**
 * The option buttons above the directions results (layout view_directions_buttons).
 */
public final class ButtonsBinding {
    public final Button timeButton;

    public final Button destinationButton;

    public final Button modesButton;

    public final Button sourceButton;

    public final View modesDivider;

    /**
     * Nothing is looked up or null-checked here. The caller finds each view and must pass them in
     * this order.
     */
    public ButtonsBinding(Button timeButton, Button destinationButton, Button modesButton, Button sourceButton, View modesDivider) {
        this.timeButton = timeButton;
        this.destinationButton = destinationButton;
        this.modesButton = modesButton;
        this.sourceButton = sourceButton;
        this.modesDivider = modesDivider;
    }
}
