package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Views of the announcement overlay (layout content_overlay), found by MainActivity.
 */
public final class ScrimBinding {
    public final ScrollView scrollView;

    public final Button confirm;

    public final Button cancel;

    public final ImageView icon;

    public final TextView label;

    /**
     * MainActivity passes these views in already found; this class looks none of them up and
     * checks none.
     */
    public ScrimBinding(ScrollView scrollView, Button confirm, Button cancel, ImageView icon, TextView label) {
        this.scrollView = scrollView;
        this.confirm = confirm;
        this.cancel = cancel;
        this.icon = icon;
        this.label = label;
    }
}
