package ui.binding;

import android.widget.TextView;

/**
 * Binding of the page-link item, whose root is itself the text view; the caller inflates the
 * layout and passes that view as both fields.
 */
public final class PageLinkBinding {
    public final TextView rootView;

    public final TextView text;

    /**
     * Both fields are one view, so styling text changes the root as well.
     */
    public PageLinkBinding(TextView rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }
}
