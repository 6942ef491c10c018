package app.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The attribution dialog's item click: item i opens the link of the view's attributions[i], the
 * same entry whose title the dialog shows at i, in the browser.
 */
public final class AttributionItemListener implements DialogInterface.OnClickListener {
    public final AttributionView view;

    public AttributionItemListener(AttributionView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = view.fragment.getActivity();
        // A fragment no longer attached has no activity, so the click is dropped instead of
        // opening the browser.
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(view.attributions[which].getUrl())));
    }
}
