package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;
import vegas.TimetableFile;

/**
 * Part of the backend stand-in: the regions' timetable packages. {@code POST v3/updates/} lists
 * each region's {@code databases/main.db} (version, size, validity, download URL, transfer mode),
 * and {@code packages/<region>/databases/main.db.gz} serves the file, gzip-compressed (transfer
 * mode 1). The file is the native engine stand-in's format ({@link TimetableFile}), built from the
 * region's tables in the data set; its content version is the region's {@code content_version} in
 * regions.json (1 when absent). A region whose folder holds {@code maps/main.map} and
 * {@code maps/render.xml} offers them as its map packages (content version 1, raw: transfer mode 0),
 * served as they stand at {@code packages/<region>/maps/...}.
 *
 * A download is offered only for a package whose installed version (as the request lists it) is
 * older than the region's.
 *
 * <p>A test may change what the list says: {@link #transferMode} (e.g. a mode the app does not
 * accept) and {@link #sizeError} (added to the listed size, so that the installed file's size is
 * wrong).
 */
public final class PackagesEndpoint {
    static final String MAIN_DB = "databases/main.db";
    static final String[] MAP_FILES = {"maps/main.map", "maps/render.xml"};

    private final BackendServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public volatile int transferMode = 1;
    public volatile int sizeError = 0;

    PackagesEndpoint(BackendServer server) {
        this.server = server;
    }

    /** POST v3/updates/: the packages of every region. */
    BackendServer.Response updates(BackendServer.Request request) throws IOException {
        JsonArray updates = new JsonArray();
        for (JsonObject region : server.data.regions) {
            String id = region.get("id").getAsString();
            byte[] file = mainDb(id);
            Map<String, String> info = info(id);
            JsonObject fileInfo = new JsonObject();
            fileInfo.addProperty("content_version", Integer.parseInt(info.get("content_version")));
            fileInfo.addProperty("size", file.length + sizeError);
            fileInfo.addProperty("gen_version", Integer.parseInt(info.get("gen_version")));
            fileInfo.addProperty("min_version", Integer.parseInt(info.get("min_version")));
            fileInfo.addProperty("generated_on", Long.parseLong(info.get("generated_on")));
            fileInfo.addProperty("valid_from", Integer.parseInt(info.get("valid_from")));
            fileInfo.addProperty("valid_until", Integer.parseInt(info.get("valid_until")));
            JsonObject update = new JsonObject();
            update.addProperty("region_id", id);
            update.addProperty("path", MAIN_DB);
            update.add("info", fileInfo);
            // a download is offered only when the app's installed version (sent in the request) is older
            if (installedVersion(request, id) < Integer.parseInt(info.get("content_version"))) {
                update.addProperty("url", server.baseUrl() + "packages/" + id + "/" + MAIN_DB + ".gz");
                update.addProperty("download_size", gzip(file).length);
                update.addProperty("transfer_mode", transferMode);
            }
            updates.add(update);
            for (String path : MAP_FILES) {
                byte[] map = mapFile(id, path);
                if (map == null) {
                    continue;
                }
                JsonObject mapInfo = new JsonObject();
                mapInfo.addProperty("content_version", 1);
                mapInfo.addProperty("size", map.length);
                JsonObject mapUpdate = new JsonObject();
                mapUpdate.addProperty("region_id", id);
                mapUpdate.addProperty("path", path);
                mapUpdate.add("info", mapInfo);
                if (installedVersion(request, id, path) < 1) {
                    mapUpdate.addProperty("url", server.baseUrl() + "packages/" + id + "/" + path);
                    mapUpdate.addProperty("download_size", map.length);
                    mapUpdate.addProperty("transfer_mode", 0);
                }
                updates.add(mapUpdate);
            }
        }
        JsonObject response = new JsonObject();
        response.add("updates", updates);
        return BackendServer.Response.json(response.toString());
    }

    /** The version of the region's main database that the request says is installed (0: none). */
    private static int installedVersion(BackendServer.Request request, String regionId) {
        if (request.body == null || request.body.isEmpty()) {
            return 0;
        }
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        for (JsonElement item : body.has("packages") ? body.getAsJsonArray("packages") : new JsonArray()) {
            JsonObject p = item.getAsJsonObject();
            if (p.get("region_id").getAsString().equals(regionId) && p.get("path").getAsString().equals(MAIN_DB)) {
                return p.get("version").getAsInt();
            }
        }
        return 0;
    }

    /** The version of the region's package at path that the request says is installed (0: none). */
    private static int installedVersion(BackendServer.Request request, String regionId, String path) {
        if (request.body == null || request.body.isEmpty()) {
            return 0;
        }
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        for (JsonElement item : body.has("packages") ? body.getAsJsonArray("packages") : new JsonArray()) {
            JsonObject p = item.getAsJsonObject();
            if (p.get("region_id").getAsString().equals(regionId) && p.get("path").getAsString().equals(path)) {
                return p.get("version").getAsInt();
            }
        }
        return 0;
    }

    /** The region's map package file at path (one of {@link #MAP_FILES}) in its folder; null when it has none. */
    private byte[] mapFile(String regionId, String path) {
        JsonObject region = server.data.region(regionId);
        if (region == null || !java.util.Arrays.asList(MAP_FILES).contains(path)) {
            return null;
        }
        java.io.File file = server.data.dir.resolve(region.get("folder").getAsString()).resolve(path).toFile();
        try {
            return file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** GET packages/&lt;region&gt;/databases/main.db.gz (and a region's map files, as they stand). */
    BackendServer.Response file(BackendServer.Request request) {
        String path = request.subPath;
        int slash = path.indexOf('/');
        byte[] map = slash < 0 ? null : mapFile(path.substring(0, slash), path.substring(slash + 1));
        if (map != null) {
            return new BackendServer.Response(200, "application/octet-stream", map);
        }
        if (slash < 0 || !path.substring(slash + 1).equals(MAIN_DB + ".gz") || server.data.region(path.substring(0, slash)) == null) {
            return BackendServer.Response.status(404);
        }
        return new BackendServer.Response(200, "application/octet-stream", gzip(mainDb(path.substring(0, slash))));
    }

    /** The region's databases/main.db, as the app installs it. */
    public byte[] mainDb(String regionId) {
        // keyed by version too: a test that raises a region's content_version gets a new file
        return files.computeIfAbsent(regionId + "@" + info(regionId).get("content_version"), key -> {
            String id = regionId;
            try {
                Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
                for (String name : new String[]{"agency", "stops", "routes", "trips", "stop_times", "calendar", "shapes"}) {
                    if (server.data.dir.resolve(server.data.region(id).get("folder").getAsString()).resolve(name + ".txt").toFile().exists()) {
                        tables.put(name, server.data.table(id, name));
                    }
                }
                return TimetableFile.build(info(id), tables);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The file's info: its validity is the span of the region's calendar. */
    private Map<String, String> info(String regionId) {
        try {
            JsonObject region = server.data.region(regionId);
            String from = null;
            String until = null;
            for (Map<String, String> row : server.data.table(regionId, "calendar")) {
                from = from == null || row.get("start_date").compareTo(from) < 0 ? row.get("start_date") : from;
                until = until == null || row.get("end_date").compareTo(until) > 0 ? row.get("end_date") : until;
            }
            Map<String, String> info = new LinkedHashMap<>();
            info.put("feed_id", region.get("feed_id").getAsString());
            info.put("content_version", region.has("content_version") ? region.get("content_version").getAsString() : "1");
            info.put("gen_version", "1");
            info.put("min_version", "1");
            info.put("generated_on", String.valueOf(LocalDate.parse(from, DateTimeFormatter.BASIC_ISO_DATE).toEpochDay() * 86400000L));
            info.put("valid_from", from);
            info.put("valid_until", until);
            return info;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
