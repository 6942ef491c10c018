package mode;

/**
 * A contextual mode that a screen starts over the main screen. MainActivity holds the one in
 * progress and, on Back, finishes it instead of leaving the screen.
 */
public interface ContextualMode {

    /** Ends the mode and restores the screen it covered. */
    void finish();
}
