package layouts;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a favourite label row: the row, its drag handle and its text.
 */
public final class ThreeViewBinding {
    public final RelativeLayout root;

    public final ImageView image;

    public final TextView text;

    /**
     * Only stores the views; the caller finds them and passes them in, unchecked.
     */
    public ThreeViewBinding(RelativeLayout root, ImageView image, TextView text) {
        this.root = root;
        this.image = image;
        this.text = text;
    }
}
