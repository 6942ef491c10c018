/*
 * Writes the current itinerary as a one-event iCalendar file to the Uri returned by a document
 * request. It reads the fragment's screen arguments for the route endpoints, the start and end
 * times and the start place, and builds the whole text in one StringBuilder. It then opens the Uri
 * through the content resolver and writes the text as UTF-8. A null Uri does nothing, and an
 * IOException while opening or writing ends in a short toast.
 */
package app.steps;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import geo.PlaceUtils;

import hu.torsalor.menetrend.ui.main.MainRoutes;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

import transit.model.Place;

public final class CalendarExportCallback implements ActivityResultCallback<Uri> {
    public final ItineraryFragment fragment;

    public CalendarExportCallback(ItineraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        if (uri != null) {
            ItineraryFragment fragment = this.fragment;
            StringBuilder builder = new StringBuilder("BEGIN:VCALENDAR\nVERSION:2.0\nPRODID:-//Sample Vendor//NONSGML timetable.example//EN\nBEGIN:VEVENT\n");
            // Formats in UTC with a literal Z suffix; an epoch-millisecond time of 0 becomes
            // 19700101T000000Z.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);
            String fromName = fragment.screen.sourcePlace.getName();
            // The UID takes a fresh random UUID on each run, so exporting the same trip twice
            // yields two distinct events.
            builder.append("SUMMARY:" + fragment.getString(2131886347, fromName, fragment.screen.destPlace.getName())).append('\n')
                    .append("UID:" + UUID.randomUUID() + "@timetable.example").append('\n')
                    .append("DTSTAMP:" + formatter.format(Instant.now())).append('\n');
            // Start and end come from the itinerary's epoch-millisecond times, turned into
            // Instants before formatting.
            builder.append("DTSTART:" + formatter.format(Instant.ofEpochMilli(fragment.screen.info.getStartTime()))).append('\n');
            builder.append("DTEND:" + formatter.format(Instant.ofEpochMilli(fragment.screen.info.getEndTime()))).append('\n');
            Place location = fragment.screen.info.getStartPlace();
            // A null start place throws NullPointerException here, before anything is written to
            // the Uri.
            Intrinsics.checkNotNull(location);
            builder.append("LOCATION:" + location.getName()).append('\n');
            Place geoPlace = fragment.screen.info.getStartPlace();
            Intrinsics.checkNotNull(geoPlace);
            // Every comma in the formatted coordinates becomes a semicolon, the separator the
            // iCalendar GEO property uses between latitude and longitude.
            builder.append("GEO:".concat(StringsKt.replace(PlaceUtils.formatCoordinates(geoPlace), ",", ";", false))).append('\n');
            Context context = fragment.requireContext();
            MainRoutes.PathArgs screen = fragment.screen;
            Place from = screen.sourcePlace;
            Place to = screen.destPlace;
            // Line breaks in the itinerary text are escaped to a literal backslash-n so the
            // description stays on one content line.
            String calendar = builder.append("DESCRIPTION:".concat(StringsKt.replace(ItineraryFragment.buildItineraryText(context, screen.info, from, to), "\n", "\\n", false)))
                    .append("\nEND:VEVENT\nEND:VCALENDAR\n").toString();
            try {
                OutputStream stream = fragment.requireContext().getContentResolver().openOutputStream(uri);
                // If the resolver returns no stream, the method returns without writing and
                // without the error toast.
                if (stream == null) {
                    return;
                }
                try {
                    byte[] bytes = calendar.getBytes(Charsets.UTF_8);
                    stream.write(bytes);
                } catch (Throwable e) {
                    // closeFinally closes the stream and adds any close failure to e as
                    // suppressed, then e is rethrown; an IOException then reaches the outer catch.
                    CloseableKt.closeFinally(stream, e);
                    throw e;
                }
                CloseableKt.closeFinally(stream, null);
                // Returning here skips the toast, which runs only after a caught IOException.
                return;
            } catch (IOException e) {
                // Writing failed: tell the user below.
            }
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragment.requireContext(), 2131886247, 0).show();
        }
    }
}
