package agency.details;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import app.transit.simple.SimpleCustomField;
import links.LinkOpener;

/**
 * Opens the external link of a trip info row. TripFragment.InfoViewHolder.bindInfoLine sets it
 * only on rows whose field has a link, so externalLink is not null here.
 */
public final class LinkClickListener implements View.OnClickListener {

    /**
     * Only the field is kept; each click reads its externalLink again.
     */
    public final SimpleCustomField field;

    /**
     * The row's holder and kind (0 for trip info rows) are what the row passes; the link is all
     * a click needs.
     */
    public LinkClickListener(TripFragment.InfoViewHolder holder, SimpleCustomField field, int kind) {
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        // The rows are inflated with the fragment's inflater, so their context is the activity.
        LinkOpener.open((Activity) view.getContext(), Uri.parse(field.externalLink));
    }
}
