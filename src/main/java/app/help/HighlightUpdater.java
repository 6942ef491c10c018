/*
 * Periodic task that keeps each step's arrow tracking its anchor. It runs updateArrow for every
 * step, reports any pending step click once to the overlay listener, and redraws only if something
 * moved. It then reposts itself after 10 ms while the overlay's highlight stays visible.
 */
package app.help;

public final class HighlightUpdater implements Runnable {
    public final HelpOverlayView overlay;

    public HighlightUpdater(HelpOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        HelpOverlayView overlay = this.overlay;

        if (overlay.config != null) {
            boolean stepClicked = false;
            boolean updated = false;
            for (SpotlightLayout s : overlay.config.steps) {
                if (s.updateArrow(overlay)) {
                    updated = true;
                }
                if (s.clicked) {
                    stepClicked = true;
                }
                // Reset once read, so a click set between ticks is reported once.
                s.clicked = false;
            }
            if (stepClicked && overlay.listener != null) {
                overlay.listener.onStepClicked(overlay.currentView);
            }
            if (updated) {
                overlay.invalidate();
            }
            // The flag is checked last, so refreshUpdater can stop the loop just by clearing it.
            if (overlay.highlightVisible) {
                overlay.postDelayed(overlay.updater, 10);
            }
        }
    }

}
