/*
 * Pairs a layout resource id, which the overlay inflates, with the spotlight steps that layout
 * highlights.
 */
package app.help;

import java.util.ArrayList;

public final class HelpSteps {
    public final int id;
    public final ArrayList<SpotlightLayout> steps;

    public HelpSteps(int id, ArrayList<SpotlightLayout> steps) {
        this.id = id;
        this.steps = steps;
    }
}
