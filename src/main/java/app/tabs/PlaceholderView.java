package app.tabs;

import android.content.Context;
import android.view.View;

/**
 * Declares only the constructor that View needs; everything else is inherited from View unchanged.
 */
public final class PlaceholderView extends View {
    public PlaceholderView(Context context) {
        super(context);
    }
}
