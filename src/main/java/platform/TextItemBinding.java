package platform;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A frame with one text view (layout item_text), found by TextItemAdapter.
 */
public final class TextItemBinding {
    public final FrameLayout root;

    public final TextView textView;

    /**
     * Holds the views as given; no lookup or null check happens here.
     */
    public TextItemBinding(FrameLayout root, TextView textView) {
        this.root = root;
        this.textView = textView;
    }
}
