/*
 * Groups the lines serving a stop by the headsign they show there and summarizes the result for
 * display. groupRoutes fills one LineGroup per headsign in first-seen order, then derives
 * hasRegular and multipleRouteSets from those groups, and separately filters the lines that pass
 * through the stop. All lookups go through the given Database.
 */
package hu.torsalor.menetrend.helpers.transit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import transit.impl.vegas.Database;
import transit.model.RouteLine;
import transit.model.Stop;

public abstract class RouteGrouping {
    /**
     * Holds the distinct routes of one headsign in first-seen order.
     */
    public static final class LineGroup {
        public final ArrayList<Object> routes = new ArrayList<>();
        // Stays true only while every line of the group is unusual
        public boolean unusual = true;
    }

    /**
     * Output of groupRoutes; lines is the input array itself, and groups maps each headsign to its
     * LineGroup.
     */
    public static final class GroupResult {
        public RouteLine[] lines;
        public RouteLine[] linesAtStop;
        public LinkedHashMap groups;
        public boolean hasRegular;
        public boolean multipleRouteSets;
    }

    public static GroupResult groupRoutes(Database database, RouteLine[] lines, Stop stop) {
        // Combine lines with the same headsign
        LinkedHashMap<String, LineGroup> lineMap = new LinkedHashMap<>();
        List<RouteLine> linesList = Arrays.asList(lines);
        for (final RouteLine line : linesList) {
            String headSign = database.getHeadsignAt(line.getNativeId(), stop.getNativeId());
            // Lines with no headsign at this stop join no group, though they stay in lines and may
            // still appear in linesAtStop.
            if (headSign == null) continue;
            LineGroup group = lineMap.get(headSign);
            if (group == null) {
                group = new LineGroup();
                lineMap.put(headSign, group);
            }
            // The contains check keeps each route only once per group.
            if (!group.routes.contains(line.getRoute())) {
                group.routes.add(line.getRoute());
            }
            if (!line.isUnusual()) group.unusual = false;
        }

        // hasRegular is true if any group holds a line that is not unusual. With empty input,
        // groups is empty and both flags stay false.
        boolean hasRegular = false, multipleRouteSets = false;
        for (Map.Entry<String, LineGroup> geo : lineMap.entrySet()) {
            if (!geo.getValue().unusual) {
                hasRegular = true;
                break;
            }
        }
        // Check if the groups use different route sets; unusual groups are skipped when regular ones exist
        List<Object> routeGroup = null;
        for (Map.Entry<String, LineGroup> geo : lineMap.entrySet()) {
            LineGroup group = geo.getValue();
            if (!hasRegular || !group.unusual) {
                if (routeGroup == null) {
                    routeGroup = group.routes;
                } else if (!routeGroup.equals(group.routes)) {
                    // ArrayList.equals is order-sensitive, so [r1, r2] and [r2, r1] count as
                    // different sets.
                    multipleRouteSets = true;
                    break;
                }
            }
        }

        GroupResult result = new GroupResult();
        result.groups = lineMap;
        result.lines = lines;
        final ArrayList<RouteLine> linesAtStop = new ArrayList<>();
        // Filtered independently of the headsign lookup, keeping input order.
        for (RouteLine item : lines) {
            if (database.isLineGoesThroughStop(item.getNativeId(), stop.getNativeId())) {
                linesAtStop.add(item);
            }
        }
        result.linesAtStop = linesAtStop.toArray(new RouteLine[0]);
        result.hasRegular = hasRegular;
        result.multipleRouteSets = multipleRouteSets;
        return result;
    }

}
