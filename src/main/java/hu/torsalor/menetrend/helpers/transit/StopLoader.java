/*
 * Static helpers that turn transit data into display text and objects: initials built from place
 * names, a multi-line trip description, localized messages for error and warning codes, and Stop
 * arrays from feed stop ids. For some codes the message chosen also depends on current app state:
 * location permission through App.getInstance() and connectivity through NetworkMonitor.
 */
package hu.torsalor.menetrend.helpers.transit;

import android.content.Context;
import android.content.res.Resources;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import transit.impl.vegas.Database;
import transit.impl.vegas.model.NativeStop;
import transit.model.Stop;

import app.net.NetworkMonitor;
import app.feed.ids.StopId;
import app.api.DateFormatUtils;
import app.transit.data.RouteSegment;

public final class StopLoader {

    // ---------------------------------------------------------------------------------------------
    // Utility
    // ---------------------------------------------------------------------------------------------

    /**
     * Joins the initials of multiple place names.
     */
    public static String joinInitials(HashSet<String> initials) {
        // With several names, the first character of each is joined with a comma and space in
        // HashSet iteration order, so Alpha and Beta give either A, B or B, A. Each name must be
        // non-empty for charAt(0) to work.
        if (initials.size() > 1) {
            StringBuilder sb = new StringBuilder();
            for (String s : initials) {
                sb.append(s.charAt(0));
                sb.append(", ");
            }
            // Drops the trailing separator.
            return sb.substring(0, sb.length() - 2);
        }
        // A single name is reduced to the first character of each whitespace-separated word: the
        // split removes everything after each word's first character, so Main Street gives M and
        // S, joined as MS.
        if (initials.size() == 1) {
            // Initials of abbreviated names
            String[] words = initials.iterator().next().split("(?<=[\\S])[\\S]*\\s*");
            StringBuilder sb = new StringBuilder();
            for (final String word : words) {
                sb.append(word);
            }
            return sb.toString();
        }
        // An empty set yields an empty string.
        return "";
    }

    /**
     * Describes a planned trip.
     */
    public static String describeTrip(Context context, RouteSegment.RouteLegSegment trip) {
        // Text layout: route name; distance and duration (end minus start); first leg's place, a
        // dash, last leg's place; a legs header; then one line per leg with its place and
        // departure-to-arrival interval.
        String text = trip.getRouteLine().getRoute().getName() + "\n"
            + context.getString(R.string.info_trip, DateFormatUtils.formatDistance(trip.getDistance()), DateFormatUtils.formatMinutesWithUnit(trip.getEndTime() - trip.getStartTime())) + "\n"
            + trip.getFirstLeg().getPlace().getName() + " - " + trip.getLastLeg().getPlace().getName() + "\n"
            + "\n" + context.getString(R.string.legs) + ":\n";
        // Each leg's departure and arrival times are read as epoch milliseconds into Date and
        // formatted as an interval.
        for (int i = 0; i < trip.getLegs().length; i++) {
            String interval = DateFormatUtils.formatTimeInterval(new Date(trip.getLegs()[i].getDepartureTime()), new Date(trip.getLegs()[i].getArrivalTime()));
            text = text + context.getString(R.string.info_route, trip.getLegs()[i].getPlace().getName(), interval) + "\n";
        }
        return text;
    }

    /**
     * Maps an error code to a localized message resource. Codes 15 to 17 share one branch that
     * depends on the location permission, 20 uses the linebreak flag, 101 depends on network
     * connectivity, and any unlisted code gets the default message.
     */
    public static String errorMessage(Resources res, int code, boolean linebreak) {
        switch (code) {
            case 0:
                return res.getString(2131886885);
            case 1:
                return res.getString(2131886256);
            case 10:
                return res.getString(2131887080);
            case 11:
                return res.getString(2131886342);
            case 12:
                return res.getString(2131886207);
            case 13:
                return res.getString(2131886810);
            case 14:
                return res.getString(2131886809);
            case 15:
            case 16:
            case 17:
                if (App.getInstance().hasLocationPermission()) {
                    return res.getString(2131886562);
                } else {
                    return res.getString(2131886698);
                }
            case 20:
                // With linebreak set, the quantity-string variant for count 1 is returned instead
                // of the plain string.
                if (linebreak) {
                    return res.getQuantityString(2131755021, 1);
                } else {
                    return res.getString(2131887107);
                }
            case 101:
                if (NetworkMonitor.isConnected()) {
                    return res.getString(2131886785);
                } else {
                    return res.getString(2131886800);
                }
            default:
                return res.getString(2131887180);
        }
    }

    /**
     * Warning counterpart of errorMessage for codes from 1000 upward; unlisted codes, such as
     * 1004, get the default resource.
     */
    public static String warningMessage(Resources res, int code, boolean linebreak) {
        switch (code) {
            case 1000:
                return res.getString(2131887139);
            case 1001:
                return res.getString(2131887145);
            case 1002:
                // Only 1002 varies: it returns one message when connected, and when offline
                // linebreak picks between two variants. linebreak has no effect on the other
                // codes.
                if (NetworkMonitor.isConnected()) {
                    return res.getString(2131887141);
                } else {
                    if (linebreak) {
                        return res.getString(2131887143);
                    } else {
                        return res.getString(2131887142);
                    }
                }
            case 1003:
                return res.getString(2131887138);
            case 1005:
                return res.getString(2131887140);
            case 1006:
                return res.getString(2131887144);
            case 1007:
                return res.getString(2131887146);
            case 2000:
                return res.getString(2131887149);
            case 3001:
                return res.getString(2131887148);
            case 3002:
                return res.getString(2131887147);
            case 3003:
                return res.getString(2131887151);
            case 3004:
                return res.getString(2131887152);
            case 3005:
                return res.getString(2131887150);
            default:
                return res.getString(2131887153);
        }
    }

    /**
     * Resolves each StopId through the database in input order. Ids with no matching stop are
     * dropped, so the result can be shorter than the list and positions need not line up; an empty
     * list gives an empty array.
     */
    public static Stop[] toStops(Database database, List<StopId> stopIds) {
        ArrayList<Stop> stops = new ArrayList<>();
        for (StopId id : stopIds) {
            final NativeStop stop = database.getStopForGtfsId(id);
            if (stop != null) {
                stops.add(stop);
            }
        }
        return stops.toArray(new Stop[0]);
    }
}
