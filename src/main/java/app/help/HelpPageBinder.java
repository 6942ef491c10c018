package app.help;

import android.view.View;

import listeners.HelpStepListener;

/**
 * The listener of a screen whose help layout needs filling in once the overlay shows it, with
 * what the layout cannot hold by itself (an icon taken from the toolbar, for one). Clicks on the
 * highlighted views and the closing of the overlay need nothing.
 */
public abstract class HelpPageBinder implements HelpStepListener {

    /** Fills in root, the help layout just inflated. */
    public abstract void bind(View root);

    @Override
    public void onStepShown(View stepView) {
        // bind runs again for every step shown, so it must fill in whatever layout that step
        // inflated, not only the first one.
        bind(stepView);
    }

    @Override
    public void onStepClicked(View view) {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onOptionSelected(int id) {
    }
}
