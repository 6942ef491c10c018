package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in: the Colibri geocoder ("heimdall") at {@code colibri/heimdall/},
 * as app/api2/ApiService asks it: {@code forward-geocode/} (body: session_id, address, bounds
 * "latMin,lonMin,latMax,lonMax", telemetry) answers the stops of the data set whose name holds
 * the address, within the bounds; {@code reverse-geocode/} (body: lat, lon) answers the stop
 * nearest to the point. Places are {@code lat, lon, name, description, generated}. The data set has
 * no street addresses, so its stops are the only places it knows.
 */
public final class GeocodeEndpoint implements BackendServer.Endpoint {
    private final BackendServer server;

    GeocodeEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject response = new JsonObject();
        switch (request.subPath) {
            case "forward-geocode/": {
                String address = body.get("address").getAsString().toLowerCase(Locale.ROOT);
                String[] bounds = body.get("bounds").getAsString().split(",");
                JsonArray places = new JsonArray();
                for (JsonObject region : server.data.regions) {
                    for (Map<String, String> stop : server.data.table(region.get("id").getAsString(), "stops")) {
                        double lat = Double.parseDouble(stop.get("stop_lat"));
                        double lon = Double.parseDouble(stop.get("stop_lon"));
                        if (stop.get("stop_name").toLowerCase(Locale.ROOT).contains(address)
                                && lat >= Double.parseDouble(bounds[0]) && lon >= Double.parseDouble(bounds[1])
                                && lat <= Double.parseDouble(bounds[2]) && lon <= Double.parseDouble(bounds[3])) {
                            places.add(place(stop, region));
                        }
                    }
                }
                response.add("places", places);
                if (places.isEmpty()) {
                    response.add("notice", notice());
                }
                return BackendServer.Response.json(response.toString());
            }
            case "reverse-geocode/": {
                double lat = body.get("lat").getAsDouble();
                double lon = body.get("lon").getAsDouble();
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonObject region : server.data.regions) {
                    for (Map<String, String> stop : server.data.table(region.get("id").getAsString(), "stops")) {
                        double dLat = Double.parseDouble(stop.get("stop_lat")) - lat;
                        double dLon = (Double.parseDouble(stop.get("stop_lon")) - lon) * Math.cos(Math.toRadians(lat));
                        double d = dLat * dLat + dLon * dLon;
                        if (d < best) {
                            best = d;
                            nearest = place(stop, region);
                        }
                    }
                }
                if (nearest == null) {
                    return BackendServer.Response.status(404);
                }
                response.add("place", nearest);
                return BackendServer.Response.json(response.toString());
            }
            default:
                return BackendServer.Response.status(404);
        }
    }

    private static JsonObject place(Map<String, String> stop, JsonObject region) {
        JsonObject place = new JsonObject();
        place.addProperty("lat", Double.parseDouble(stop.get("stop_lat")));
        place.addProperty("lon", Double.parseDouble(stop.get("stop_lon")));
        place.addProperty("name", stop.get("stop_name"));
        place.addProperty("description", region.getAsJsonObject("name").get("en").getAsString());
        place.addProperty("generated", false);
        return place;
    }

    private static JsonObject notice() {
        JsonObject notice = new JsonObject();
        notice.addProperty("code", "no_results");
        notice.addProperty("text", "No places found");
        return notice;
    }
}
