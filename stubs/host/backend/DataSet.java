package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's made-up data set, read from stubs/data (format in its README): the
 * regions, each with its timetable as GTFS-style CSV tables.
 */
public final class DataSet {
    public final Path dir;
    /** The objects of regions.json, in file order. */
    public final List<JsonObject> regions = new ArrayList<>();

    private DataSet(Path dir) {
        this.dir = dir;
    }

    public static DataSet read(Path dir) throws IOException {
        DataSet data = new DataSet(dir);
        JsonArray regions = JsonParser.parseString(Files.readString(dir.resolve("regions.json"))).getAsJsonArray();
        for (JsonElement region : regions) {
            data.regions.add(region.getAsJsonObject());
        }
        return data;
    }

    public JsonObject region(String id) {
        for (JsonObject region : regions) {
            if (region.get("id").getAsString().equals(id)) {
                return region;
            }
        }
        return null;
    }

    /** A file of the data set as text, e.g. "app_config.json". */
    public String text(String name) throws IOException {
        return Files.readString(dir.resolve(name), StandardCharsets.UTF_8);
    }

    /** One CSV table of a region's timetable, e.g. table("perth", "stops"): a map per row, by column. */
    public List<Map<String, String>> table(String regionId, String name) throws IOException {
        return csv(region(regionId).get("folder").getAsString() + "/" + name + ".txt");
    }

    /** A CSV file of the data set (the tables' form), e.g. csv("mobility_stations.txt"). */
    public List<Map<String, String>> csv(String name) throws IOException {
        Path file = dir.resolve(name);
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }
}
