package vegas;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native timetable engine's database file (a region's {@code databases/main.db}
 * package): the real file format is not known, so the stand-in has its own, in its plainest form.
 *
 * <p>The file is UTF-8 text made of sections. A line {@code [name]} starts a section; the next
 * line is its CSV header (comma-separated, no quoting), and every further line up to the next
 * section is one row. Section {@code info} holds {@code key,value} rows ({@code feed_id},
 * {@code content_version}, {@code gen_version}, {@code min_version}, {@code generated_on},
 * {@code valid_from}, {@code valid_until}); the other sections are the region's GTFS tables from
 * the data set (stubs/data), as they are: {@code agency}, {@code stops}, {@code routes},
 * {@code trips}, {@code stop_times}, {@code calendar}, and {@code shapes} when the region has one.
 * The backend stand-in writes it ({@link #build}); the engine stand-in reads it ({@link #read}).
 */
public final class TimetableFile {
    /** The first line of every file, so that a wrong file fails to load. */
    public static final String MAGIC = "# vegas stand-in timetable 1";

    public final Map<String, String> info = new LinkedHashMap<>();
    public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    public final long lastModified;
    /** The file's length in bytes. */
    public final long size;

    private TimetableFile(long lastModified, long size) {
        this.lastModified = lastModified;
        this.size = size;
    }

    /** The rows of one table, or none. */
    public List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = tables.get(name);
        return rows != null ? rows : new ArrayList<>();
    }

    /** Writes the file from its info and its tables (each a list of rows by column, in column order). */
    public static byte[] build(Map<String, String> info, Map<String, List<Map<String, String>>> tables) {
        StringBuilder out = new StringBuilder(MAGIC).append('\n');
        out.append("[info]\nkey,value\n");
        for (Map.Entry<String, String> entry : info.entrySet()) {
            out.append(entry.getKey()).append(',').append(entry.getValue()).append('\n');
        }
        for (Map.Entry<String, List<Map<String, String>>> table : tables.entrySet()) {
            List<Map<String, String>> rows = table.getValue();
            if (rows.isEmpty()) {
                continue;
            }
            out.append('[').append(table.getKey()).append("]\n");
            out.append(String.join(",", rows.get(0).keySet())).append('\n');
            for (Map<String, String> row : rows) {
                out.append(String.join(",", row.values())).append('\n');
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a file written by {@link #build}; a file of another kind is an IOException. */
    public static TimetableFile read(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        if (lines.isEmpty() || !lines.get(0).equals(MAGIC)) {
            throw new IOException("Not a timetable file: " + file);
        }
        TimetableFile result = new TimetableFile(file.lastModified(), file.length());
        List<Map<String, String>> rows = null;
        String[] header = null;
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                rows = new ArrayList<>();
                header = null;
                result.tables.put(line.substring(1, line.length() - 1), rows);
            } else if (rows == null) {
                throw new IOException("Row outside a section in " + file);
            } else if (header == null) {
                header = line.split(",", -1);
            } else {
                String[] cells = line.split(",", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
        }
        for (Map<String, String> row : result.table("info")) {
            result.info.put(row.get("key"), row.get("value"));
        }
        result.tables.remove("info");
        return result;
    }
}
