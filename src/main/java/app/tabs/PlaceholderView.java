package app.tabs;

import android.view.View;

/**
 * Declares no members; everything is inherited from View unchanged.
 */
public final class PlaceholderView extends View {
}
