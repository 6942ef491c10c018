/*
 * Handles the result of a document-creation request by writing the trip as iCalendar text. It
 * returns early if there is no document, no usable trip data or no route. Otherwise it picks the
 * start time and place from a matching stop, builds one VEVENT, and writes the text as UTF-8
 * through the content resolver.
 */
package app.messaging;

import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import agency.details.TripFragment;
import app.transit.data.RouteSegment;
import app.transit.data.RouteStep;
import hu.torsalor.menetrend.helpers.transit.StopLoader;
import geo.PlaceUtils;
import results.Result;
import results.SegmentResult;
import okhttp3.internal.Util;

/**
 * Receives the document that TripFragment's export launcher created, and writes the trip into it
 * as an iCalendar event.
 */
public final class CalendarExporter implements ActivityResultCallback {
    /**
     * Typed as Object but cast to TripFragment on every result, so any other owner throws
     * ClassCastException.
     */
    public final Object owner;

    public CalendarExporter(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object uriObj) {
        TripFragment fragment = (TripFragment) owner;
        Uri uri = (Uri) uriObj;
        // A null Uri means no document was created, for example a cancelled picker, so nothing is
        // written.
        if (uri == null) {
            return;
        }
        SegmentResult tripData = fragment.tripData;
        if (tripData == null || tripData.isError() || fragment.state.route == null) {
            return;
        }
        // Falls back to the segment start when no leg's stop matches.
        long startTime = tripData.segment.getStartTime();
        String locationName = null;
        String geo = null;
        for (RouteStep step : tripData.segment.getLegs()) {
            // Every matching leg overwrites the values, so the last match wins; Objects.equals
            // also lets a null stop id match a null stopId.
            if (step.getStop() != null && Objects.equals(step.getStop().getId(), fragment.state.stopId)) {
                startTime = step.getDepartureTime();
                locationName = step.getPlace().getName();
                // The coordinate comma becomes the semicolon that the iCalendar GEO property uses
                // between latitude and longitude.
                geo = PlaceUtils.formatCoordinates(step.getPlace()).replace(",", ";");
            }
        }

        // The pattern's literal 'Z' claims UTC, so the formatter works in UTC.
        DateTimeFormatter dtFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);

        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCALENDAR\n");
        sb.append("VERSION:2.0\n");
        sb.append("PRODID:-//Sample Company//NONSGML transit.example//EN\n");
        sb.append("BEGIN:VEVENT\n");
        sb.append("SUMMARY:" + fragment.state.route.getName() + " (" + fragment.state.route.getDescription() + ")\n");
        // A fresh random UID on each export means exporting the same trip twice creates two
        // separate events.
        sb.append("UID:" + UUID.randomUUID().toString() + "@transit.example\n");
        sb.append("DTSTAMP:" + dtFormatter.format(Instant.now()) + "\n");
        // Epoch milliseconds are formatted in UTC; for example, 0 becomes 19700101T000000Z.
        sb.append("DTSTART:" + dtFormatter.format(Instant.ofEpochMilli(startTime)) + "\n");
        sb.append("DTEND:" + dtFormatter.format(Instant.ofEpochMilli(tripData.segment.getEndTime())) + "\n");
        // Both values are set together in the loop, so the location lines appear only when some
        // leg matched.
        if (locationName != null && geo != null) {
            sb.append("LOCATION:" + locationName + "\n");
            sb.append("GEO:" + geo + "\n");
        }
        // Real line breaks are turned into the two characters backslash and n, because each
        // iCalendar property must stay on one line.
        sb.append("DESCRIPTION:" + StopLoader.describeTrip(fragment.requireContext(), tripData.segment).replace("\n", "\\n") + "\n");
        sb.append("END:VEVENT\n");
        sb.append("END:VCALENDAR\n");

        OutputStream os = null;
        try {
            os = fragment.requireContext().getContentResolver().openOutputStream(uri);
            byte[] icsBytes = sb.toString().getBytes(StandardCharsets.UTF_8);
            // If the resolver gives no stream, nothing is written and no error is shown.
            if (os != null) {
                os.write(icsBytes);
            }
        } catch (IOException e) {
            // Only IOException is caught; the user then gets a short toast, since duration 0 is
            // LENGTH_SHORT.
            Toast.makeText(fragment.requireContext(), 2131886247, 0).show();
        } finally {
            // This runs on success and on failure, so the stream is closed either way.
            Util.closeQuietly(os);
        }
    }
}
