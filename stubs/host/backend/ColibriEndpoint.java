package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/**
 * The Colibri API's "clover" calls that the app makes (app/api2/ApiService), under {@code colibri/}
 * (the app config's colibri.base_api_url), computed from a region's tables in stubs/data:
 * {@code clover/<city>/vehicles/} and {@code .../vehicles/<plate>/?company=<feed id>} (vehicles.txt;
 * a vehicle's feed_id is its region's, and the details sheet asks for it by its plate's value; an online
 * vehicle's trip_id is its trips.txt trip on today's service date, with its headsign),
 * {@code clover/<city>/plan-trip-extras/?tokens=} (the CO2 of the trips that plan-trip.json planned),
 * {@code clover/<city>/service-alerts/} (alerts.txt, their route badges from routes.txt, times as
 * hours from now), {@code clover/<city>/ticketing-locations/} (ticket_offices.txt), and
 * {@code clover/<city>/mobility-stations/} and {@code clover/mobility-stations/<station id>/} from the data
 * set's mobility_stations.txt: bike-share stations are Colibri's by city (its column "city"), and
 * the app offers them only in the cities that have a bike-share brand, none of them a data set region.
 * Every call wants the X-Api-Key of the app config; without it the answer is 401.
 */
final class ColibriEndpoint implements BackendServer.Endpoint {
    private final BackendServer server;

    ColibriEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        if (!"stand-in-key".equals(request.headers.get("x-api-key"))) {
            return BackendServer.Response.status(401);
        }
        String[] parts = request.subPath.replaceAll("/$", "").split("/");
        if (parts.length < 3 || !parts[0].equals("clover")) {
            return BackendServer.Response.status(404);
        }
        if (parts[1].equals("mobility-stations")) {
            for (Map<String, String> row : server.data.csv("mobility_stations.txt")) {
                if (row.get("station_id").equals(parts[2])) {
                    JsonObject response = new JsonObject();
                    response.add("item", station(row));
                    return BackendServer.Response.json(response.toString());
                }
            }
            return BackendServer.Response.status(404);
        }
        String city = parts[1];
        JsonArray items = new JsonArray();
        JsonObject response = new JsonObject();
        if (parts[2].equals("mobility-stations")) {
            for (Map<String, String> row : server.data.csv("mobility_stations.txt")) {
                if (row.get("city").equals(city)) {
                    items.add(station(row));
                }
            }
            response.add("items", items);
            return BackendServer.Response.json(response.toString());
        }
        if (server.data.region(city) == null) {
            return BackendServer.Response.status(404);
        }
        switch (parts[2]) {
            case "vehicles":
                String feedId = server.data.region(city).get("feed_id").getAsString();
                for (Map<String, String> row : server.data.table(city, "vehicles")) {
                    if (parts.length == 3) {
                        items.add(vehicle(feedId, row));
                    } else if (plate(row).equals(parts[3]) && feedId.equals(request.query.get("company"))) {
                        response.add("item", vehicleDetails(city, feedId, row));
                        return BackendServer.Response.json(response.toString());
                    }
                }
                if (parts.length > 3) {
                    return BackendServer.Response.status(404);
                }
                break;
            case "service-alerts":
                long now = Instant.now().getEpochSecond();
                for (Map<String, String> row : server.data.table(city, "alerts")) {
                    JsonObject alert = new JsonObject();
                    alert.addProperty("id", row.get("alert_id"));
                    alert.addProperty("summary", row.get("summary"));
                    alert.addProperty("description", row.get("description"));
                    alert.addProperty("start_time", now + Long.parseLong(row.get("start_hours")) * 3600);
                    alert.addProperty("end_time", now + Long.parseLong(row.get("end_hours")) * 3600);
                    JsonArray routes = new JsonArray();
                    routes.add(routeBadge(city, row.get("route_id")));
                    alert.add("affected_routes", routes);
                    items.add(alert);
                }
                break;
            case "plan-trip-extras":
                // CO2 per trip token of plan-trip.json ("trip@date@ride metres"), made up: a bus
                // emits 70 g per passenger km, a car would have emitted 170 g
                JsonArray extras = new JsonArray();
                for (String token : request.queryValues.getOrDefault("tokens", List.of())) {
                    double km = Long.parseLong(token.substring(token.lastIndexOf('@') + 1)) / 1000.0;
                    JsonObject co2 = new JsonObject();
                    co2.addProperty("emitted", Math.round(km * 70));
                    co2.addProperty("saved", Math.round(km * 100));
                    JsonObject extra = new JsonObject();
                    extra.addProperty("token", token);
                    extra.add("co2", co2);
                    extras.add(extra);
                }
                response.add("extras", extras);
                return BackendServer.Response.json(response.toString());
            case "ticketing-locations":
                for (Map<String, String> row : server.data.table(city, "ticket_offices")) {
                    JsonObject location = new JsonObject();
                    location.addProperty("id", row.get("location_id"));
                    location.addProperty("type", "ticket_office");
                    location.addProperty("name", row.get("name"));
                    location.addProperty("description", row.get("description"));
                    location.addProperty("lat", Double.parseDouble(row.get("lat")));
                    location.addProperty("lon", Double.parseDouble(row.get("lon")));
                    location.addProperty("address", row.get("address"));
                    location.add("product_ids", new JsonArray());
                    items.add(location);
                }
                response.add("locations", items);
                response.add("products", new JsonArray());
                return BackendServer.Response.json(response.toString());
            default:
                return BackendServer.Response.status(404);
        }
        response.add("items", items);
        return BackendServer.Response.json(response.toString());
    }

    private static JsonObject vehicle(String feedId, Map<String, String> row) {
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("feed_id", feedId);
        vehicle.add("license_plate", licensePlate(row));
        vehicle.addProperty("model_name", row.get("model_name"));
        vehicle.addProperty("is_online", row.get("online").equals("1"));
        vehicle.addProperty("last_known_lat", Double.parseDouble(row.get("lat")));
        vehicle.addProperty("last_known_lon", Double.parseDouble(row.get("lon")));
        return vehicle;
    }

    private JsonObject vehicleDetails(String city, String feedId, Map<String, String> row) throws IOException {
        JsonObject details = new JsonObject();
        details.addProperty("model_name", row.get("model_name"));
        details.add("license_plate", licensePlate(row));
        if (!row.get("photo").isEmpty()) {
            JsonObject variant = new JsonObject();
            variant.addProperty("url", server.baseUrl() + "photos/" + row.get("photo"));
            JsonObject image = new JsonObject();
            image.add("thumbnail", variant);
            image.add("details", variant);
            JsonArray images = new JsonArray();
            images.add(image);
            details.add("images", images);
        }
        if (row.get("online").equals("1")) {
            JsonObject online = new JsonObject();
            online.add("route_badge", routeBadge(city, row.get("route_id")));
            online.addProperty("route_id", feedId + "_" + row.get("route_id"));
            for (Map<String, String> trip : server.data.table(city, "trips")) {
                if (trip.get("trip_id").equals(row.get("trip_id"))) {
                    online.addProperty("trip_id", feedId + "_" + trip.get("trip_id"));
                    online.addProperty("service_date", LocalDate.now(ZoneId.of(server.data.region(city)
                            .get("time_zone").getAsString())).format(DateTimeFormatter.BASIC_ISO_DATE));
                    online.addProperty("headsign", trip.get("trip_headsign"));
                }
            }
            online.addProperty("latitude", Double.parseDouble(row.get("lat")));
            online.addProperty("longitude", Double.parseDouble(row.get("lon")));
            details.add("online", online);
        } else {
            JsonObject offline = new JsonObject();
            offline.addProperty("last_known_lat", Double.parseDouble(row.get("lat")));
            offline.addProperty("last_known_lon", Double.parseDouble(row.get("lon")));
            offline.addProperty("last_seen", Instant.now().truncatedTo(ChronoUnit.SECONDS)
                    .minusSeconds(Long.parseLong(row.get("last_seen_minutes")) * 60).toString());
            details.add("offline", offline);
        }
        return details;
    }

    private static JsonObject licensePlate(Map<String, String> row) {
        JsonObject plate = new JsonObject();
        plate.addProperty("value", plate(row));
        plate.addProperty("formatted", row.get("license_plate"));
        return plate;
    }

    /** The plate's plain value, the vehicle's key in the details call. */
    private static String plate(Map<String, String> row) {
        return row.get("license_plate").replace("-", "");
    }

    private JsonObject routeBadge(String city, String routeId) throws IOException {
        List<Map<String, String>> routes = server.data.table(city, "routes");
        for (Map<String, String> route : routes) {
            if (route.get("route_id").equals(routeId)) {
                JsonObject badge = new JsonObject();
                badge.addProperty("name", route.get("route_short_name"));
                badge.addProperty("color", "#" + route.get("route_color"));
                badge.addProperty("text_color", "#" + route.get("route_text_color"));
                return badge;
            }
        }
        return null;
    }

    private static JsonObject station(Map<String, String> row) {
        JsonObject station = new JsonObject();
        station.addProperty("id", row.get("station_id"));
        station.addProperty("type", row.get("type"));
        station.addProperty("brand", row.get("brand"));
        station.addProperty("name", row.get("name"));
        station.addProperty("code", row.get("code"));
        station.addProperty("lat", Double.parseDouble(row.get("lat")));
        station.addProperty("lon", Double.parseDouble(row.get("lon")));
        station.addProperty("capacity", Integer.parseInt(row.get("capacity")));
        station.addProperty("virtual", false);
        JsonObject rentalUris = new JsonObject();
        rentalUris.addProperty("android", row.get("rental_uri_android"));
        station.add("rental_uris", rentalUris);
        station.addProperty("status", "active");
        station.addProperty("vehicles_available", Integer.parseInt(row.get("vehicles_available")));
        station.addProperty("spaces_available", Integer.parseInt(row.get("spaces_available")));
        return station;
    }
}
