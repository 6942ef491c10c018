package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.IOException;
import java.util.Arrays;

/**
 * Part of the backend stand-in: a region's walk and bike planner, at {@code
 * regions/<region>/api/extensions/simple-trip-plans/} (api/tripplans/TripPlannerApi):
 * {@code summary.json} answers one summary per asked mode ({@code modes=WALK|BICYCLE}) between
 * {@code fromPlace} and {@code toPlace} ("lat,lon"): the straight-line distance in meters, the
 * time at a fixed speed per mode in seconds, departing now (epoch ms); {@code details.json} answers
 * the asked {@code mode}'s itinerary of one leg with the same figures, drawn as that straight line.
 * The data set has no street network, so a straight line is the only way it knows.
 */
public final class TripPlansEndpoint implements BackendServer.Endpoint {
    /** Meters per second on foot and by bike. */
    static final double WALK_SPEED = 1.3;
    static final double BIKE_SPEED = 4.5;

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        boolean details = request.subPath.equals("details.json");
        if (!details && !request.subPath.equals("summary.json")) {
            return BackendServer.Response.status(404);
        }
        String[] from = request.query.get("fromPlace").split(",");
        String[] to = request.query.get("toPlace").split(",");
        double meters = meters(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                Double.parseDouble(to[0]), Double.parseDouble(to[1]));
        long now = System.currentTimeMillis();
        JsonArray results = new JsonArray();
        for (String mode : request.query.get(details ? "mode" : "modes").split("\\|")) {
            int seconds = (int) Math.round(meters / (mode.equals("BICYCLE") ? BIKE_SPEED : WALK_SPEED));
            JsonObject summary = new JsonObject();
            summary.addProperty("mode", mode);
            summary.addProperty("distance", (int) Math.round(meters));
            summary.addProperty("duration", seconds);
            summary.addProperty("departureTime", now);
            summary.addProperty("arrivalTime", now + seconds * 1000L);
            results.add(summary);
        }
        JsonObject response = new JsonObject();
        response.addProperty("version", 1);
        response.addProperty("success", true);
        response.addProperty("currentTime", now);
        if (details) {
            response.add("result", details(results.get(0).getAsJsonObject(), from, to));
            return BackendServer.Response.json(response.toString());
        }
        response.add("results", results);
        return BackendServer.Response.json(response.toString());
    }

    /** The details' result: the summary's figures as an itinerary whose one leg runs from one place to the other. */
    private static JsonObject details(JsonObject summary, String[] from, String[] to) {
        boolean bike = summary.get("mode").getAsString().equals("BICYCLE");
        JsonObject geometry = new JsonObject();
        geometry.addProperty("points", PolylineUtils.encode(Arrays.asList(
                Point.fromLngLat(Double.parseDouble(from[1]), Double.parseDouble(from[0])),
                Point.fromLngLat(Double.parseDouble(to[1]), Double.parseDouble(to[0]))), 5));
        JsonObject leg = new JsonObject();
        leg.add("mode", summary.get("mode"));
        leg.add("startTime", summary.get("departureTime"));
        leg.add("endTime", summary.get("arrivalTime"));
        leg.add("distance", summary.get("distance"));
        leg.add("geometry", geometry);
        leg.add("steps", new JsonArray());
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject itinerary = new JsonObject();
        itinerary.add("distance", summary.get("distance"));
        itinerary.addProperty("distanceWalked", bike ? 0 : summary.get("distance").getAsInt());
        itinerary.addProperty("distanceBiked", bike ? summary.get("distance").getAsInt() : 0);
        itinerary.add("duration", summary.get("duration"));
        itinerary.add("departureTime", summary.get("departureTime"));
        itinerary.add("arrivalTime", summary.get("arrivalTime"));
        itinerary.add("legs", legs);
        JsonObject result = new JsonObject();
        result.add("itinerary", itinerary);
        return result;
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
