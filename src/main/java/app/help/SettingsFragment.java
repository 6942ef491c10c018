package app.help;

import android.view.View;

/**
 * What a help overlay tells its owner. HelpOverlayView reports to it the buttons pressed on the
 * overlay and the steps shown and clicked; HelpManager is the owner and passes the step events on
 * to the listener of the screen that opened the overlay, and onClosed once it hides the overlay.
 */
public interface SettingsFragment {

    /** A view of the overlay with a click listener was pressed; id is that view's id. */
    void onOptionSelected(int id);

    /** The overlay has inflated the layout of a step and shows it. */
    void onStepShown(View stepView);

    /** A highlighted view under the overlay was clicked; view is the step layout on show. */
    void onStepClicked(View view);

    /** The overlay was hidden, with or without its fade. */
    void onClosed();
}
