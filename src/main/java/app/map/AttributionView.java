/*
 * Replaces the map's attribution dialog. A click on the attribution control gathers the
 * attribution text of every source in the current map style and turns it into parsed attribution
 * entries. Those entries are stored on the instance and shown as a list in a dialog. The click
 * listener receives this instance, so it can map a tapped row back to its entry.
 */
package app.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import analytics.Analytics;

import com.mapbox.mapboxsdk.maps.AttributionDialogManager;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.Source;

import hu.torsalor.menetrend.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class AttributionView extends AttributionDialogManager {
    public com.mapbox.mapboxsdk.attribution.Attribution[] attributions;
    public final CommonMapFragment fragment;
    public final MapboxMap mapView;

    public AttributionView(CommonMapFragment fragment, Context context, MapboxMap mapboxMap) {
        super(context, mapboxMap);
        this.fragment = fragment;
        mapView = mapboxMap;
    }

    @Override
    public final void onClick(View view) {

        // Nothing happens once the fragment is detached (no activity) or its activity is
        // finishing, so no dialog is built against a dead window.
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            Analytics.INSTANCE.logUiInteraction("mapbox_map_attribution", null, null);
            Context context = view.getContext();
            Set attributionSet;
            Context liveContext = new WeakReference<>(context).get();
            if (liveContext == null) {
                attributionSet = Collections.emptySet();
            } else {
                ArrayList arrayList = new ArrayList<>();
                Style style = mapView.getStyle();
                // With no style loaded, the list stays empty and the parser gets no source data,
                // so the dialog shows only what the options below add on their own.
                if (style != null) {
                    for (Source source : style.getSources()) {
                        // Sources with an empty attribution string are skipped, so they don't
                        // become blank rows in the dialog.
                        if (!source.getAttribution().isEmpty()) {
                            arrayList.add(source.getAttribution());
                        }
                    }
                }
                com.mapbox.mapboxsdk.attribution.AttributionParser.Options attributionsBuilder = new com.mapbox.mapboxsdk.attribution.AttributionParser.Options(liveContext);
                attributionsBuilder.withCopyrightSign(true);
                attributionsBuilder.withImproveMap(true);
                attributionsBuilder.withAttributionData((String[]) arrayList.toArray(new String[0]));
                attributionSet = attributionsBuilder.build().getAttributions();
            }

            // Kept on the instance, which is handed to AttributionItemListener. Dialog item i
            // shows attributions[i].getTitle(), so indices line up.
            attributions = (com.mapbox.mapboxsdk.attribution.Attribution[]) attributionSet.toArray(new com.mapbox.mapboxsdk.attribution.Attribution[0]);
            // The titles array is built in the same order as attributions, so row i of the dialog
            // matches entry i.
            String[] attributionStrings = new String[attributions.length];
            for (int i = 0; i < attributions.length; i++) {
                attributionStrings[i] = attributions[i].getTitle();
            }
            new AlertDialog.Builder(activity).setTitle(R.string.map_attribution).setItems(attributionStrings, new AttributionItemListener(this)).show();
        }
    }
}
