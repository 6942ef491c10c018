/*
 * Accessibility action that moves the sheet to a target state fixed at construction, whatever view
 * or arguments arrive.
 */
package app.mapsheet;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.view.View;

import eu.oblalix.codelib.mapcontentview.ThreePhaseSheetBehavior;

public final class SheetClickListener implements AccessibilityViewCommand {
    public final ThreePhaseSheetBehavior behavior;
    public final int targetState;

    public SheetClickListener(ThreePhaseSheetBehavior behavior, int targetState) {
        this.behavior = behavior;
        this.targetState = targetState;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // The change goes through setState, the same public path other callers use, not straight
        // to the view.
        behavior.setState(this.targetState);
        // Returning true reports the action as handled.
        return true;
    }
}
