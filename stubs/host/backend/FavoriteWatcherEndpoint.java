package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Map;

/**
 * {@code v3/favorite-watcher/}: {@code GET available-routes/?region=} lists the region's routes
 * (from its routes table) that may be watched; {@code POST update-subscriptions/} takes the
 * device's watched routes (the stand-in keeps only the request, which BackendServer records) and
 * answers the empty response.
 */
final class FavoriteWatcherEndpoint implements BackendServer.Endpoint {
    private final DataSet data;

    FavoriteWatcherEndpoint(DataSet data) {
        this.data = data;
    }

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        if (request.subPath.startsWith("update-subscriptions") && request.method.equals("POST")) {
            return BackendServer.Response.json("{}");
        }
        String region = request.query.get("region");
        if (!request.subPath.startsWith("available-routes") || region == null || data.region(region) == null) {
            return BackendServer.Response.status(404);
        }
        JsonArray routes = new JsonArray();
        for (Map<String, String> row : data.table(region, "routes")) {
            JsonObject route = new JsonObject();
            route.addProperty("id", region + ":" + row.get("route_id"));
            route.addProperty("name", row.get("route_short_name"));
            route.addProperty("description", row.get("route_long_name"));
            route.addProperty("text_color", row.get("route_text_color"));
            route.addProperty("badge_color", row.get("route_color"));
            routes.add(route);
        }
        JsonObject body = new JsonObject();
        body.add("routes", routes);
        return BackendServer.Response.json(body.toString());
    }
}
