package app.messaging;

import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import agency.details.TripFragment;
import app.transit.data.RouteSegment;
import app.transit.data.RouteStep;
import hu.torsalor.menetrend.helpers.transit.StopLoader;
import geo.PlaceUtils;
import results.Result;
import utils.ColorUtils;

/**
 * The type of owner depends on the entry point. b expects a FirebaseMessaging, c expects a d4.c_2,
 * and f expects a TripFragment.
 */
public final class CalendarExporter implements q5.f_2, e4.b_2.a_2, g.b_2 {
    public final Object owner;

    public CalendarExporter(Object owner) {
        this.owner = owner;
    }

    @Override
    public void b(Object result) {
        H4.a_2 message = (H4.a_2) result;
        com.google.firebase.messaging.a_2 m = FirebaseMessaging.m;
        FirebaseMessaging messaging = (FirebaseMessaging) owner;
        // A null message is ignored, and e() is not called for it.
        if (message != null) {
            ResultHandler.handle(message.x);
            messaging.e();
        }
    }

    @Override
    public Object c() {
        return ((d4.c_2) owner).s();
    }

    @Override
    public void f(Object uriObj) {
        TripFragment fragment = (TripFragment) owner;
        Uri uri = (Uri) uriObj;
        // With a null uri nothing is written.
        if (uri == null) {
            return;
        }
        Result<RouteSegment.StopContextSegment> tripData = fragment.tripData;
        // Nothing is exported without trip data, when the result is an error, or when no route is
        // set.
        if (tripData == null || tripData.isError() || fragment.state.route == null) {
            return;
        }
        long startTime = tripData.data.getStartTime();
        String locationName = null;
        String geo = null;
        // The start time defaults to the trip start. It is replaced by the departure of the leg
        // whose stop matches stopId; if several legs match, the last one wins.
        for (RouteStep step : tripData.data.getLegs()) {
            if (step.getStop() != null && step.getStop().getId() == fragment.state.stopId) {
                startTime = step.getDepartureTime();
                locationName = step.getPlace().getName();
                // The iCalendar GEO property separates latitude and longitude with ';'. For
                // example, "47.5,19.04" becomes "47.5;19.04".
                geo = PlaceUtils.formatCoordinates(step.getPlace()).replace(",", ";");
            }
        }

        // The pattern's literal 'Z' claims UTC. If the formatter's zone fails the check against
        // utc, it is rebuilt with utc as its zone.
        bc.b_2 dtFormatter = bc.b_2.b("yyyyMMdd'T'HHmmss'Z'");
        Zb.r_2 utc = Zb.r_2.E;
        if (!A.G0_2.z(dtFormatter.f, utc)) {
            dtFormatter = new bc.b_2(dtFormatter.a, dtFormatter.b, dtFormatter.c, dtFormatter.d, dtFormatter.e, utc);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCALENDAR\n");
        sb.append("VERSION:2.0\n");
        sb.append("PRODID:-//Sample Company//NONSGML transit.example//EN\n");
        sb.append("BEGIN:VEVENT\n");
        sb.append("SUMMARY:" + fragment.state.route.getName() + " (" + fragment.state.route.getSubtitle() + ")\n");
        // A random UID is used, so exporting the same trip twice creates two separate events.
        sb.append("UID:" + UUID.randomUUID().toString() + "@transit.example\n");
        sb.append("DTSTAMP:" + dtFormatter.a(Zb.e_2.q()) + "\n");
        sb.append("DTSTART:" + dtFormatter.a(Zb.e_2.r(startTime)) + "\n");
        sb.append("DTEND:" + dtFormatter.a(Zb.e_2.r(tripData.data.getEndTime())) + "\n");
        // LOCATION and GEO are written only together, when a matching leg supplied both.
        if (locationName != null && geo != null) {
            sb.append("LOCATION:" + locationName + "\n");
            sb.append("GEO:" + geo + "\n");
        }
        // iCalendar text cannot contain raw line breaks, so they are written as a literal "\n".
        sb.append("DESCRIPTION:" + StopLoader.describeTrip(fragment.g1(), tripData.data).replace("\n", "\\n") + "\n");
        sb.append("END:VEVENT\n");
        sb.append("END:VCALENDAR\n");

        OutputStream os = null;
        try {
            os = fragment.g1().getContentResolver().openOutputStream(uri);
            byte[] icsBytes = sb.toString().getBytes(StandardCharsets.UTF_8);
            // If the stream is null, nothing is written and no message is shown.
            if (os != null) {
                os.write(icsBytes);
            }
        } catch (IOException e) {
            Toast.makeText(fragment.g1(), 2131886247, 0).show();
        } finally {
            ColorUtils.closeQuietly(os);
        }
    }
}
