/*
 * Draws journey paths on a Google map: each segment becomes a wide translucent black polyline
 * under a narrower coloured one, transit legs can carry a route-name label at their halfway point,
 * and leg places get flat stop markers. attachToMap stores the map and camera and calls
 * rebuildRoutes, which removes everything it drew before and draws again from paths, places and
 * showLabels. Later camera changes pass through updateViewport to updateStopMarkers, which only
 * adds the markers inside segments at zoom 12 or more and removes them below it. The flags
 * markersBuilt and stopMarkersShown, shared with addStopMarkers, decide which markers a call may
 * add.
 */
package app.map.layers;

import app.map.MapFragment;

import app.api.DateFormatUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import colors.ColorUtils;

import geo.PlaceUtils;

import textspan.TagTextSpan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import transit.model.Location;
import transit.model.PathInfo;
import transit.model.Place;
import transit.model.Stop;

import app.transit.data.RouteSegment;
import app.transit.data.RouteSegment.RouteLegSegment;

public final class RouteOverlay extends MapOverlayTask {
    /**
     * Set by setPaths; when null nothing is drawn, and rebuildRoutes then only clears what it drew
     * before.
     */
    public PathInfo[] paths;
    /**
     * Outline and highlight polylines are added in pairs, one pair per segment, so both lists grow
     * in step and share an index.
     */
    public ArrayList<com.google.android.gms.maps.model.Polyline> outlineLines;
    public ArrayList<com.google.android.gms.maps.model.Polyline> highlightLines;
    /**
     * Route-name label markers, one per transit leg while showLabels is on; only rebuildRoutes
     * removes them.
     */
    public ArrayList<com.google.android.gms.maps.model.Marker> labelMarkers;
    /**
     * Markers of legs strictly inside a segment, the only markers that updateStopMarkers adds or
     * removes as the zoom crosses 12.
     */
    public ArrayList<com.google.android.gms.maps.model.Marker> intermediateMarkers;
    /**
     * Markers of each segment's first and last leg, added once per rebuild and kept at every zoom.
     */
    public ArrayList<com.google.android.gms.maps.model.Marker> terminalMarkers;

    /**
     * Marker id to the Stop it marks, filled only for legs that have a Stop; entries leave the map
     * together with their markers.
     */
    public HashMap<String, Stop> markerStops;
    /**
     * True while the inner markers are on the map, set when rebuildRoutes or updateStopMarkers
     * added them at zoom 12 or more.
     */
    public boolean stopMarkersShown;
    public boolean showLabels;
    /**
     * Searched by addStopMarkers for every marker, so it needs to be non-null once a path with
     * legs is drawn.
     */
    public List<Place> places;
    /**
     * Set once the five icon descriptors exist; they are then kept across rebuilds.
     */
    public boolean iconsLoaded;
    /**
     * True once rebuildRoutes has added the terminal markers of all paths; addStopMarkers then
     * skips terminal legs.
     */
    public boolean markersBuilt;
    public com.google.android.gms.maps.model.BitmapDescriptor stopIcon;
    public com.google.android.gms.maps.model.BitmapDescriptor departureIcon;
    public com.google.android.gms.maps.model.BitmapDescriptor startIcon;
    public com.google.android.gms.maps.model.BitmapDescriptor endIcon;
    public com.google.android.gms.maps.model.BitmapDescriptor placeIcon;

    @Override
    public boolean updateViewport(CameraPosition position, LatLngBounds bounds) {
        // Only a real change of camera or bounds reaches updateStopMarkers; the base call also
        // stores the new camera whose zoom it reads.
        if (!super.updateViewport(position, bounds)) {
            return false;
        }
        updateStopMarkers();
        return true;
    }

    /**
     * Reacts to lastPosition.zoom with a threshold of 12: at 12 or more the inner markers of every
     * path are added once, below 12 they are removed. Example: going from zoom 11.5 to 12.0 adds
     * them, from 12.0 to 13 does nothing as they are already shown, and from 13 to 11.9 removes
     * them.
     */
    public void updateStopMarkers() {
        if (paths == null) {
            return;
        }
        if (lastPosition.zoom >= 12.0f) {
            if (!stopMarkersShown) {
                int length = paths.length;
                for (int i = 0; i < length; i++) {
                    PathInfo pathInfo = paths[i];
                    // With markersBuilt set by rebuildRoutes, this call adds only inner legs,
                    // since the terminal ones are already on the map.
                    addStopMarkers(pathInfo, true);
                }
                stopMarkersShown = true;
            }
        } else if (stopMarkersShown) {
            Iterator<com.google.android.gms.maps.model.Marker> iterator = intermediateMarkers.iterator();
            while (iterator.hasNext()) {
                com.google.android.gms.maps.model.Marker marker = iterator.next();
                // The Stop entry goes with its marker, so markerStops holds no id of a removed
                // inner marker.
                markerStops.remove(marker.getId());
                marker.remove();
            }
            intermediateMarkers.clear();
            stopMarkersShown = false;
        }
    }

    /**
     * Removes every polyline and marker this layer drew, resets both marker flags, then draws all
     * paths again on the current map at the stored zoom; per path it draws each segment's lines
     * and label, then the path's stop markers. appContext needs to be set whenever paths holds a
     * path.
     */
    public void rebuildRoutes() {
        if (!iconsLoaded) {
            // The descriptors are created here, once a map is attached, since
            // BitmapDescriptorFactory can be used only after the Maps SDK is initialised.
            stopIcon = BitmapDescriptorFactory.fromResource(2131231162);
            placeIcon = BitmapDescriptorFactory.fromResource(2131231166);
            departureIcon = BitmapDescriptorFactory.fromResource(2131231163);
            startIcon = BitmapDescriptorFactory.fromResource(2131231164);
            endIcon = BitmapDescriptorFactory.fromResource(2131231165);
            iconsLoaded = true;
        }

        // Existing polylines are removed: a rebuild may run on a new map, where they don't show.
        for (com.google.android.gms.maps.model.Polyline p : highlightLines) p.remove();
        for (com.google.android.gms.maps.model.Polyline p : outlineLines) p.remove();
        highlightLines.clear();
        outlineLines.clear();

        Iterator<com.google.android.gms.maps.model.Marker> labelIt = labelMarkers.iterator();
        while (labelIt.hasNext()) labelIt.next().remove();
        labelMarkers.clear();
        for (com.google.android.gms.maps.model.Marker m : terminalMarkers) m.remove();
        for (com.google.android.gms.maps.model.Marker m : intermediateMarkers) m.remove();
        terminalMarkers.clear();
        intermediateMarkers.clear();
        // Cleared with the markers, as every id in it belongs to a marker just removed.
        markerStops.clear();

        // Both flags are reset so the addStopMarkers calls below add terminal markers again, and
        // inner ones too when zoomed in.
        markersBuilt = false;
        stopMarkersShown = false;

        // Returning after the clear leaves the map without any of this layer's drawings when paths
        // is null.
        if (paths == null) {
            return;
        }

        // Decided once from the stored camera so every path agrees; stopMarkersShown takes the
        // same value at the end.
        boolean displayStops = lastPosition.zoom >= 12.0f;
        PathInfo[] infoArray = paths;
        int length = infoArray.length;
        int lineIdx;
        int pathIdx = 0;

        while (pathIdx < length) {
            PathInfo pathInfo = infoArray[pathIdx];
            com.google.android.gms.maps.model.Polyline highlightLine;
            com.google.android.gms.maps.model.Polyline outlineLine;
            boolean showingLabel = this.showLabels;

            // Pixels per dp; at density 2.0 the outline is 7.32 px wide and the highlight 5.32 px,
            // leaving a 1 px dark rim on each side.
            float pixelDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, this.appContext.getResources().getDisplayMetrics());
            float outlineWidth = 3.66f * pixelDp;
            float highlightWidth = 2.66f * pixelDp;
            lineIdx = 0;

            while (true) {
                RouteSegment segment;
                int color;
                if (lineIdx >= pathInfo.getSegments().length) {
                    break;
                }

                segment = pathInfo.getSegments()[lineIdx];
                ArrayList<LatLng> latLngList = new ArrayList<>();

                int size = highlightLines.size();
                // A fresh outline and highlight pair is added for this segment; the outline lies
                // at zIndex 10 and the highlight at 20, so the narrower coloured line is drawn on
                // top of the wider one.
                if (size >= highlightLines.size()) {
                    com.google.android.gms.maps.model.PolylineOptions outlineOptions = new com.google.android.gms.maps.model.PolylineOptions();
                    // 0x66 in the alpha byte makes the outline black at 40 percent opacity.
                    outlineOptions.color(0x66000000);
                    outlineOptions.width(outlineWidth);
                    outlineOptions.zIndex(10.0f);
                    outlineLine = ((com.google.android.gms.maps.GoogleMap) lock).addPolyline(outlineOptions);
                    outlineLines.add(outlineLine);

                    com.google.android.gms.maps.model.PolylineOptions highlightOptions = new com.google.android.gms.maps.model.PolylineOptions();
                    highlightOptions.width(highlightWidth);
                    highlightOptions.zIndex(20.0f);
                    highlightLine = ((com.google.android.gms.maps.GoogleMap) lock).addPolyline(highlightOptions);
                    highlightLines.add(highlightLine);
                } else {
                    highlightLine = highlightLines.get(size);
                    outlineLine = outlineLines.get(size);
                }

                // Transit legs take their route's colour, with 255 passed as the alpha argument;
                // every other segment shares one fixed colour.
                if (segment instanceof RouteLegSegment) {
                    RouteLegSegment legSegment = (RouteLegSegment) segment;
                    color = ColorUtils.getRouteColor(legSegment.getRouteLine().getRoute(), 255);
                    highlightLine.setColor(color);
                } else {
                    highlightLine.setColor(-1181116007);
                }

                // With shape arrays the polyline runs from the segment's first place through every
                // shape point to its last place; without them it joins the places of all legs in
                // order.
                double[] latArray = segment.getShapeLatitudes();
                double[] lonArray = segment.getShapeLongitudes();
                double labelLat = 0.0;
                double labelLng = 0.0;

                if (latArray != null && lonArray != null) {
                    RouteSegment seg = segment;

                    Location firstLoc = seg.getPlace(0);
                    double firstLat = firstLoc.getLatitude();
                    double firstLng = firstLoc.getLongitude();
                    latLngList.add(new LatLng(firstLat, firstLng));

                    double totalLat = 0.0;
                    double totalLng = 0.0;
                    // latArray and lonArray are read by the same index, so lonArray needs at least
                    // latArray's length.
                    for (int i = 0; i < latArray.length; i++) {
                        double lat = latArray[i];
                        double lon = lonArray[i];
                        LatLng latLng = new LatLng(lat, lon);
                        latLngList.add(latLng);
                        totalLat += lat;
                        totalLng += lon;
                    }
                    labelLat = totalLat;
                    labelLng = totalLng;

                    // Place the label at the halfway point along the leg's shape.
                    if (seg instanceof RouteLegSegment) {
                        // First pass: the total length of the shape, summing PlaceUtils.distance
                        // between consecutive points.
                        double totalDist = 0.0;
                        double prevLat = 0.0;
                        double prevLon = 0.0;
                        for (int i = 0; i < latArray.length; i++) {
                            double lat = latArray[i];
                            double lon = lonArray[i];
                            if (i > 0) {
                                totalDist += PlaceUtils.distance(prevLat, prevLon, lat, lon);
                            }
                            prevLat = lat;
                            prevLon = lon;
                        }
                        double halfWay = totalDist / 2.0;

                        // Second pass: walk until the running length reaches half the total, then
                        // interpolate inside that step; frac is the share of the step past the
                        // halfway point, so the label lies that share back from the current point
                        // toward the previous one. Example: steps of 4 and 6 give total 10 and
                        // halfway 5; at the third point cumulDist is 10 and accumDist 4, so frac
                        // is 5/6 and the label sits 1 unit past the second point.
                        double cumulDist = 0.0;
                        double accumDist = 0.0;
                        // prevLat and prevLon still hold the last point of the first pass here; at
                        // i = 0 they are not read and get replaced before the first distance.
                        for (int i = 0; i < latArray.length; i++) {
                            double lat = latArray[i];
                            double lon = lonArray[i];
                            if (i > 0) {
                                cumulDist += PlaceUtils.distance(prevLat, prevLon, lat, lon);
                            }
                            // accumDist is the running length at the previous point, so cumulDist
                            // - accumDist is the length of the current step.
                            if (cumulDist >= halfWay) {
                                double frac = (cumulDist - halfWay) / (cumulDist - accumDist);
                                labelLat = lat * (1.0 - frac) + prevLat * frac;
                                labelLng = lon * (1.0 - frac) + prevLon * frac;
                                break;
                            }
                            accumDist = cumulDist;
                            prevLat = lat;
                            prevLon = lon;
                        }
                    }

                    // The line closes at the place of the segment's last leg, after all shape
                    // points.
                    Location lastLoc = seg.getPlace(seg.getLegs().length - 1);
                    double lastLat = lastLoc.getLatitude();
                    double lastLng = lastLoc.getLongitude();
                    latLngList.add(new LatLng(lastLat, lastLng));

                } else {
                    RouteSegment seg = segment;
                    int locIdx = 0;
                    // One point per leg, each at that leg's place.
                    while (locIdx < seg.getLegs().length) {
                        Location routeLoc = seg.getPlace(locIdx);
                        LatLng latLng = new LatLng(routeLoc.getLatitude(), routeLoc.getLongitude());
                        latLngList.add(latLng);
                        locIdx++;
                    }
                    // Place the label at the halfway point between the leg's stops.
                    if (seg instanceof RouteLegSegment) {
                        // Same two-pass halfway search as above, measured over the leg places
                        // instead of shape points.
                        double totalDist = 0.0;
                        double prevLat = 0.0;
                        double prevLng = 0.0;
                        for (int i = 0; i < seg.getLegs().length; i++) {
                            Location loc = seg.getPlace(i);
                            double lat = loc.getLatitude();
                            double lon = loc.getLongitude();
                            if (i > 0) {
                                totalDist += PlaceUtils.distance(prevLat, prevLng, lat, lon);
                            }
                            prevLat = lat;
                            prevLng = lon;
                        }
                        double halfWay = totalDist / 2.0;

                        double cumulDist = 0.0;
                        double accumDist = 0.0;
                        // With no legs neither loop runs and the label position stays at 0, 0.
                        double labelLatFinal = 0.0;
                        double labelLngFinal = 0.0;
                        for (int i = 0; i < seg.getLegs().length; i++) {
                            Location loc = seg.getPlace(i);
                            double lat = loc.getLatitude();
                            double lon = loc.getLongitude();
                            if (i > 0) {
                                cumulDist += PlaceUtils.distance(prevLat, prevLng, lat, lon);
                            }
                            if (cumulDist >= halfWay) {
                                double frac = (cumulDist - halfWay) / (cumulDist - accumDist);
                                labelLatFinal = lat * (1.0 - frac) + prevLat * frac;
                                labelLngFinal = lon * (1.0 - frac) + prevLng * frac;
                                break;
                            }
                            accumDist = cumulDist;
                            prevLat = lat;
                            prevLng = lon;
                        }
                        labelLat = labelLatFinal;
                        labelLng = labelLngFinal;
                    }
                }

                // Drop repeated points and slightly offset a point that is the third in a row
                // sharing the same latitude or longitude.
                int k = 0;
                // k moves forward only when a point is kept; after a removal the next point slides
                // into index k and is checked in turn.
                while (k < latLngList.size()) {
                    // Only neighbours are compared, so a point that repeats after a different one
                    // stays.
                    if (k >= 1 && latLngList.get(k).equals(latLngList.get(k - 1))) {
                        latLngList.remove(k);
                        continue;
                    }
                    if (k >= 2) {
                        // prevLat holds point k's latitude and prevLng point k-1's latitude; the
                        // four flags compare k with k-1 and k-1 with k-2, each for latitude and
                        // for longitude.
                        LatLng prevLatLng = latLngList.get(k);
                        LatLng prevLatLng2 = latLngList.get(k - 1);
                        double prevLat = prevLatLng.latitude;
                        double prevLng = prevLatLng2.latitude;
                        boolean latDiffNotMandatory = prevLat == prevLng;
                        double lng0 = latLngList.get(k).longitude;
                        double lng1 = latLngList.get(k - 1).longitude;
                        boolean lngDiffNotMandatory = lng0 == lng1;

                        LatLng prevPrevLatLng = latLngList.get(k - 1);
                        LatLng twoPrevLatLng = latLngList.get(k - 2);
                        double prevPrevLat = prevPrevLatLng.latitude;
                        double twoPrevLat = twoPrevLatLng.latitude;
                        boolean latDiffOptional = prevPrevLat == twoPrevLat;

                        LatLng secondToTwo = latLngList.get(k - 1);
                        LatLng thirdToTwo = latLngList.get(k - 2);
                        double longLat = secondToTwo.longitude;
                        double latLongType = thirdToTwo.longitude;
                        boolean lngDiffOptional = longLat == latLongType;

                        // Example: (1.0, 5.0), (1.0, 5.1), (1.0, 5.2) share latitude three in a
                        // row, so the third becomes (1.000001, 5.2); a point sharing both
                        // coordinates with its predecessor was already removed as a repeat.
                        if ((latDiffNotMandatory && latDiffOptional) || (lngDiffNotMandatory && lngDiffOptional)) {
                            LatLng fixedLatLng = latLngList.get(k);
                            double adjustedLat = fixedLatLng.latitude;
                            if (latDiffNotMandatory && latDiffOptional) {
                                adjustedLat += 0.000001;
                            }
                            double adjustedLng = fixedLatLng.longitude;
                            if (lngDiffNotMandatory && lngDiffOptional) {
                                adjustedLng += 0.000001;
                            }
                            LatLng adjusted = new LatLng(adjustedLat, adjustedLng);
                            latLngList.set(k, adjusted);

                        } else if (latDiffNotMandatory || lngDiffNotMandatory) {
                            k += 1;
                            continue;
                        }
                        k += 2;
                        continue;
                    }
                    k += 1;
                }
                // Outline and highlight get the same points, so the dark rim follows the coloured
                // line exactly.
                outlineLine.setPoints(latLngList);
                highlightLine.setPoints(latLngList);

                // Only transit legs get a label, and only when setPaths turned showLabels on;
                // other segments go straight to the next one.
                if (!showingLabel || !(segment instanceof RouteLegSegment)) {
                    lineIdx += 1;
                    continue;
                }

                RouteLegSegment legSeg = (RouteLegSegment) segment;
                Context context = this.appContext;
                // The label is rendered off-screen: a TextView is built, measured, laid out and
                // copied into a bitmap that becomes the marker icon.
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                SpannableStringBuilder spannableText = new SpannableStringBuilder();
                String routeName = legSeg.getRouteLine().getRoute().getName();
                spannableText.append(routeName);

                TagTextSpan labelSpan = new TagTextSpan(this.appContext, legSeg.getRouteLine().getRoute());
                int routeNameLength = legSeg.getRouteLine().getRoute().getName().length();
                // The builder holds only the route name here, so the span covers it from 0 to its
                // length, e.g. 0 to 2 for a two-character name; the space appended after lies
                // outside the span.
                int startPosition = spannableText.length() - routeNameLength;
                int endPosition = spannableText.length();
                spannableText.setSpan(labelSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.append(" ");

                textView.setText(spannableText);

                // Mode 0 is MeasureSpec.UNSPECIFIED, so the view takes the size its text needs.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                textView.measure(widthSpec, heightSpec);
                int left = 0;
                int top = 0;
                int right = textView.getMeasuredWidth();
                int bottom = textView.getMeasuredHeight();
                // layout gives the view its measured size; without it getWidth and getHeight stay
                // 0 and Bitmap.createBitmap rejects a zero size.
                textView.layout(left, top, right, bottom);

                Bitmap labelBitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(labelBitmap);
                // The drawing cache is the view's rendering as a bitmap, copied onto labelBitmap
                // at the origin.
                textView.setDrawingCacheEnabled(true);
                Bitmap drawingCache = textView.getDrawingCache();
                canvas.drawBitmap(drawingCache, 0.0f, 0.0f, null);

                com.google.android.gms.maps.GoogleMap map = (com.google.android.gms.maps.GoogleMap) lock;
                com.google.android.gms.maps.model.MarkerOptions labelOptions = new com.google.android.gms.maps.model.MarkerOptions();
                // Centred on the halfway point found above; among markers, zIndex -1 keeps labels
                // above the stop markers at -3.
                labelOptions.position(new LatLng(labelLat, labelLng));
                labelOptions.anchor(0.5f, 0.5f);
                labelOptions.zIndex(-1.0f);
                labelOptions.icon(BitmapDescriptorFactory.fromBitmap(labelBitmap));
                labelMarkers.add(map.addMarker(labelOptions));

                lineIdx += 1;
            }
            pathIdx += 1;
            // Runs after all of the path's segments; markersBuilt is still false here, so each
            // path gets its terminal markers too.
            addStopMarkers(pathInfo, displayStops);
        }

        // Set only after the last path, so the guard in addStopMarkers does not skip later paths'
        // terminal markers.
        markersBuilt = true;
        if (displayStops) {
            stopMarkersShown = true;
        }
    }

    /**
     * Adds a marker for each leg of each segment of one path that the flags allow: a segment's
     * first or last leg is terminal and is added only while markersBuilt is false; a leg between
     * them is inner and is added only when showStopMarkers is true and stopMarkersShown is false.
     * Example: a segment of four legs has terminal legs 0 and 3 and inner legs 1 and 2; the only
     * leg of a one-leg segment counts as terminal.
     */
    public void addStopMarkers(PathInfo pathInfo, boolean showStopMarkers) {
        com.google.android.gms.maps.model.Marker marker;
        boolean isMiddleOfSegment;
        boolean hasOrientation;
        String name;
        String description;
        for (int j = 0; j < pathInfo.getSegments().length; j++) {
            RouteSegment routeSegment = pathInfo.getSegments()[j];
            for (int i = 0; i < routeSegment.getLegs().length; i++) {
                isMiddleOfSegment = i != 0 && i < routeSegment.getLegs().length - 1;
                if ((!isMiddleOfSegment || showStopMarkers) && !(isMiddleOfSegment && this.stopMarkersShown) && !(!isMiddleOfSegment && this.markersBuilt)) {
                    Stop stopDetails = routeSegment.getLegs()[i].getStop();
                    Place location = routeSegment.getPlace(i);
                    long time = routeSegment.getLegs()[i].getDepartureTime();
                    hasOrientation = false;
                    com.google.android.gms.maps.model.BitmapDescriptor bitmap;
                    // The path's very first leg gets the departure icon turned to its stop's
                    // orientation, or the start icon without one; the very last leg gets the end
                    // icon; others get the stop icon when turned, else the place icon. An
                    // orientation of -1 or less counts as none.
                    if (j == 0 && i == 0) {
                        if (stopDetails == null || stopDetails.getOrientation() <= -1) {
                            bitmap = this.startIcon;
                        } else {
                            bitmap = this.departureIcon;
                            hasOrientation = true;
                        }
                    } else if (j == pathInfo.getSegments().length - 1 && i == routeSegment.getLegs().length - 1) {
                        bitmap = this.endIcon;
                    } else if (stopDetails == null || stopDetails.getOrientation() <= -1) {
                        bitmap = this.placeIcon;
                    } else {
                        bitmap = this.stopIcon;
                        hasOrientation = true;
                    }
                    // The first entry of places that PlaceUtils.isSamePlace matches with this
                    // leg's location supplies name and description when the leg has no Stop.
                    Iterator<Place> it = this.places.iterator();
                    Place place = null;
                    while (it.hasNext()) {
                        Place next = it.next();
                        if (PlaceUtils.isSamePlace(next, location)) {
                            place = next;
                            break;
                        }
                    }
                    // A leg with a Stop gets an empty title and the stop's combined description.
                    if (stopDetails != null) {
                        name = "";
                    } else {
                        name = (place != null)
                                ? place.getName()
                                : location.getName();
                    }
                    if (stopDetails != null) {
                        description = stopDetails.getCombinedDescription();
                    } else if (place != null && place.getDescription() != null) {
                        description = place.getDescription();
                    } else {
                        description = "";
                    }
                    // Example: with a departure time and description D the snippet is the
                    // formatted time, a dash, then D; with an empty description it is the time
                    // alone; a time of 0 or less leaves the description as it is.
                    if (!description.isEmpty() && time > 0) {
                        description = " - " + description;
                    }
                    if (time > 0) {
                        description = DateFormatUtils.formatTime(new Date(time)) + description;
                    }
                    com.google.android.gms.maps.GoogleMap map = (com.google.android.gms.maps.GoogleMap) this.lock;
                    com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                    markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    markerOptions.title(name);
                    markerOptions.icon(bitmap);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.infoWindowAnchor(0.5f, 0.5f);
                    // hasOrientation is set only on branches where stopDetails is non-null, so the
                    // orientation is read only then.
                    markerOptions.rotation(hasOrientation ? stopDetails.getOrientation() : 0.0f);
                    // Flat markers turn with the map, so the rotation stays tied to the map's
                    // directions when the map is rotated.
                    markerOptions.flat(true);
                    markerOptions.zIndex(-3.0f);
                    markerOptions.snippet(description);
                    marker = map.addMarker(markerOptions);
                    // The list decides who removes the marker: inner markers leave in
                    // updateStopMarkers on zoom-out, terminal ones only in rebuildRoutes.
                    if (isMiddleOfSegment) {
                        this.intermediateMarkers.add(marker);
                    } else {
                        this.terminalMarkers.add(marker);
                    }
                    // Legs without a Stop get no entry, so a lookup by their marker id finds
                    // nothing.
                    if (stopDetails != null) {
                        this.markerStops.put(marker.getId(), stopDetails);
                    }
                }
            }
        }
    }

    // This overlay does not take part in loading.
    @Override
    public void onLoadStarted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onLoadCanceled() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object loadResult() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates none of the lists or the map; only the two-argument constructor does, and
     * rebuildRoutes and addStopMarkers need them.
     */
    public RouteOverlay(MapFragment fragment) {
        super(fragment);
    }

    /** The layer of the screen's paths and marked places on regionId's map. */
    public RouteOverlay(String regionId, MapFragment fragment) {
        this(fragment);
        outlineLines = new ArrayList<>();
        highlightLines = new ArrayList<>();
        labelMarkers = new ArrayList<>();
        intermediateMarkers = new ArrayList<>();
        terminalMarkers = new ArrayList<>();
        markerStops = new HashMap<>();
    }

    /** The places the screen marks, drawn with the paths' terminal markers. */
    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    /** The screen's paths; showLabels puts route-name labels on their transit legs. */
    public void setPaths(PathInfo[] paths, boolean showLabels) {
        // Nothing is redrawn here; the new paths and showLabels take effect at the next
        // rebuildRoutes.
        this.paths = paths;
        this.showLabels = showLabels;
    }

    /**
     * The paths are drawn once the map exists, at its first camera; later viewports only add or
     * remove the intermediate stop markers.
     */
    @Override
    public void attachToMap(com.google.android.gms.maps.GoogleMap map, CameraPosition position, LatLngBounds bounds) {
        // The fields are set directly instead of through updateViewport, so updateStopMarkers does
        // not run before the full rebuild, which reads lastPosition.zoom.
        lock = map;
        lastPosition = position;
        lastBounds = bounds;
        rebuildRoutes();
    }
}
