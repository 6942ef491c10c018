package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * {@code GET v3/config/?app_id=&app_version=}: the app and data configs, each base64 of its JSON
 * (ConfigResponse.config_updates). The app config is stubs/data/app_config.json and the data
 * config is built from regions.json; both point every API base URL at this server.
 */
final class ConfigEndpoint implements BackendServer.Endpoint {
    /** The data config version the app accepts (DataConfig.isValid wants at least 69). */
    static final int DATA_CONFIG_VERSION = 69;

    private final BackendServer server;

    ConfigEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        if (!request.method.equals("GET") || !request.query.containsKey("app_id")) {
            return BackendServer.Response.status(400);
        }
        JsonObject updates = new JsonObject();
        updates.addProperty("app_config", base64(appConfig(server.data, server.baseUrl())));
        updates.addProperty("data_config", base64(dataConfig(server.data, server.baseUrl()).toString()));
        JsonObject response = new JsonObject();
        response.add("config_updates", updates);
        return BackendServer.Response.json(response.toString());
    }

    /** The app config's JSON, with {server} replaced by the server's root URL. */
    static String appConfig(DataSet data, String serverUrl) throws IOException {
        return data.text("app_config.json").replace("{server}", serverUrl);
    }

    /** The data config: one entry per region of the data set, its realtime API on this server. */
    static JsonObject dataConfig(DataSet data, String serverUrl) {
        JsonArray regions = new JsonArray();
        for (JsonObject source : data.regions) {
            String id = source.get("id").getAsString();
            JsonObject transitApi = new JsonObject();
            transitApi.addProperty("base_api_url", serverUrl + "regions/" + id + "/api/");
            transitApi.addProperty("api_key", "stand-in-key");
            transitApi.addProperty("app_version", "12957");

            JsonObject regionData = new JsonObject();
            regionData.addProperty("default_feed_id", source.get("feed_id").getAsString());
            regionData.addProperty("default_name_simplifier", source.get("name_simplifier").getAsString());
            regionData.add("default_service_area", source.get("service_area"));
            regionData.add("default_map_position", source.get("map_position"));
            regionData.add("features", source.get("features"));
            regionData.add("transit_api", transitApi);
            // The region's news hub and announcement banner, where the data set gives them.
            for (String key : new String[]{"information_config", "announcement_banner"}) {
                if (source.has(key)) {
                    regionData.add(key, JsonParser.parseString(source.get(key).toString().replace("{server}", serverUrl)));
                }
            }

            JsonObject region = new JsonObject();
            region.addProperty("id", id);
            region.add("name", source.get("name"));
            region.addProperty("visibility", "public");
            region.add("data", regionData);
            regions.add(region);
        }
        JsonObject config = new JsonObject();
        config.addProperty("version", DATA_CONFIG_VERSION);
        config.add("regions", regions);
        return config;
    }

    static String base64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
