package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: a region's transit API, at {@code regions/<region>/api/} (the
 * base URL that the data config gives each region). It answers what app/routing's
 * TransitRequestHandler and transit/api/ApiClient ask for, computed from the region's tables in
 * the data set, in the API's envelope ({@code version, code, text, currentTime, data}):
 * {@code arrivals-and-departures-for-stop.json}, {@code schedule-for-stop.json} and
 * {@code trip-details.json} and {@code plan-trip.json}, each with its references (agencies, routes,
 * stops, trips).
 *
 * <p>Ids are the API's "feed_entity" form (the region's feed id, '_', the GTFS id). Times are epoch
 * seconds in the region's time zone; service dates are yyyyMMdd. The data set has no realtime, so
 * predicted times are only given for trips a test has delayed ({@link #delay(String, int)}).
 */
public final class TransitEndpoint implements BackendServer.Endpoint {
    private static final DateTimeFormatter GTFS_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    private final BackendServer server;
    /** Delay in seconds by GTFS trip id, for every run of the trip. */
    private final Map<String, Integer> delays = new ConcurrentHashMap<>();

    TransitEndpoint(BackendServer server) {
        this.server = server;
    }

    /** Makes the API report every run of a trip (its GTFS id) {@code seconds} late. */
    public void delay(String tripId, int seconds) {
        delays.put(tripId, seconds);
    }

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        String[] parts = request.subPath.split("/");
        if (parts.length != 3 || !parts[1].equals("api") || server.data.region(parts[0]) == null) {
            return BackendServer.Response.status(404);
        }
        Region region = new Region(server.data, parts[0]);
        JsonObject data;
        switch (parts[2]) {
            case "arrivals-and-departures-for-stop.json":
                data = arrivals(region, request);
                break;
            case "schedule-for-stop.json":
                data = schedule(region, request);
                break;
            case "trip-details.json":
                data = tripDetails(region, request);
                break;
            case "vehicles-for-location.json":
            case "vehicles-for-route.json":
                data = vehicles(region, server.data.table(parts[0], "vehicles"), request);
                break;
            case "plan-trip.json":
                data = planTrip(region, request);
                if (data.getAsJsonObject("entry").has("error")) {
                    return envelope(404, "Not found", data);
                }
                break;
            default:
                return BackendServer.Response.status(404);
        }
        if (data == null) {
            return envelope(404, "Not found", null);
        }
        return envelope(200, "OK", data);
    }

    private static BackendServer.Response envelope(int code, String text, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("version", 2);
        response.addProperty("code", code);
        response.addProperty("text", text);
        response.addProperty("currentTime", System.currentTimeMillis());
        if (data != null) {
            response.add("data", data);
        }
        return BackendServer.Response.json(response.toString());
    }

    /** Departures (and arrivals) at the stops from time - minutesBefore to time + minutesAfter. */
    private JsonObject arrivals(Region region, BackendServer.Request request) {
        long time = Long.parseLong(request.query.get("time"));
        long from = time - 60L * Integer.parseInt(request.query.getOrDefault("minutesBefore", "0"));
        long to = time + 60L * Integer.parseInt(request.query.getOrDefault("minutesAfter", "60"));
        boolean onlyDepartures = Boolean.parseBoolean(request.query.get("onlyDepartures"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "-1"));
        List<String> stopIds = new ArrayList<>();
        for (String id : request.queryValues.getOrDefault("stopId", List.of())) {
            stopIds.add(region.gtfsId(id));
        }
        References references = new References(region);
        List<JsonObject> stopTimes = new ArrayList<>();
        LocalDate first = region.date(from).minusDays(1);
        for (LocalDate date = first; !date.isAfter(region.date(to)); date = date.plusDays(1)) {
            for (Map<String, String> trip : region.tripsOn(date)) {
                List<Map<String, String>> times = region.stopTimes(trip.get("trip_id"));
                for (int i = 0; i < times.size(); i++) {
                    Map<String, String> row = times.get(i);
                    boolean last = i == times.size() - 1;
                    if (!stopIds.contains(row.get("stop_id")) || (onlyDepartures && last)) {
                        continue;
                    }
                    long departure = region.epoch(date, row.get("departure_time"));
                    if (departure < from || departure > to) {
                        continue;
                    }
                    stopTimes.add(stopTime(region, references, trip, date, row, last));
                }
            }
        }
        stopTimes.sort(Comparator.comparingLong(o -> o.get("departureTime").getAsLong()));
        if (limit >= 0 && stopTimes.size() > limit) {
            stopTimes = stopTimes.subList(0, limit);
        }
        JsonObject entry = new JsonObject();
        if (!stopIds.isEmpty()) {
            entry.addProperty("stopId", region.apiId(stopIds.get(0)));
        }
        entry.add("alertIds", references.alertsAt(time));
        entry.add("stopTimes", array(stopTimes));
        entry.add("usefulLinks", usefulLinks(region, stopIds));
        return data(references, entry);
    }

    /** The stops' own web pages (stops.txt's stop_url, where a stop has one), unnamed as in GTFS. */
    private static JsonArray usefulLinks(Region region, List<String> stopIds) {
        JsonArray links = new JsonArray();
        for (String stopId : stopIds) {
            Map<String, String> stop = Region.find(region.stops, "stop_id", stopId);
            if (stop != null && !stop.getOrDefault("stop_url", "").isEmpty()) {
                JsonObject link = new JsonObject();
                link.add("url", References.translated(stop.get("stop_url")));
                links.add(link);
            }
        }
        return links;
    }

    /** A stop's timetable for one day, by route, one direction per GTFS direction_id. */
    private JsonObject schedule(Region region, BackendServer.Request request) {
        String stopId = region.gtfsId(request.query.get("stopId"));
        LocalDate date = LocalDate.parse(request.query.get("date").replace("-", ""), GTFS_DATE);
        References references = new References(region);
        Map<String, Map<String, JsonArray>> byRoute = new LinkedHashMap<>();
        List<Map<String, String>> trips = region.tripsOn(date);
        trips.sort(Comparator.comparing(trip -> region.stopTimes(trip.get("trip_id")).isEmpty() ? ""
                : region.stopTimes(trip.get("trip_id")).get(0).get("departure_time")));
        for (Map<String, String> trip : trips) {
            List<Map<String, String>> times = region.stopTimes(trip.get("trip_id"));
            for (int i = 0; i < times.size(); i++) {
                Map<String, String> row = times.get(i);
                if (!row.get("stop_id").equals(stopId)) {
                    continue;
                }
                JsonObject stopTime = stopTime(region, references, trip, date, row, i == times.size() - 1);
                stopTime.add("groupIds", new JsonArray());
                byRoute.computeIfAbsent(trip.get("route_id"), key -> new LinkedHashMap<>())
                        .computeIfAbsent(trip.getOrDefault("direction_id", "0"), key -> new JsonArray())
                        .add(stopTime);
            }
        }
        JsonArray schedules = new JsonArray();
        byRoute.forEach((routeId, directions) -> {
            JsonArray directionArray = new JsonArray();
            directions.values().forEach(stopTimes -> {
                JsonObject direction = new JsonObject();
                direction.add("groups", new JsonObject());
                direction.add("stopTimes", stopTimes);
                directionArray.add(direction);
            });
            JsonObject schedule = new JsonObject();
            schedule.addProperty("routeId", region.apiId(routeId));
            schedule.add("directions", directionArray);
            schedules.add(schedule);
        });
        JsonObject entry = new JsonObject();
        entry.add("schedules", schedules);
        return data(references, entry);
    }

    /** One run of a trip: its stops with their times. */
    private JsonObject tripDetails(Region region, BackendServer.Request request) {
        String tripId = region.gtfsId(request.query.get("tripId"));
        Map<String, String> trip = region.trip(tripId);
        if (trip == null) {
            return null;
        }
        LocalDate date = LocalDate.parse(request.query.get("date"), GTFS_DATE);
        References references = new References(region);
        references.trip(trip);
        Integer delay = delays.get(tripId);
        JsonArray stopTimes = new JsonArray();
        for (Map<String, String> row : region.stopTimes(tripId)) {
            JsonObject stopTime = new JsonObject();
            stopTime.addProperty("stopId", region.apiId(row.get("stop_id")));
            addTimes(stopTime, region, date, row, delay);
            stopTime.addProperty("pickupType", number(row.get("pickup_type")));
            stopTime.addProperty("dropOffType", number(row.get("drop_off_type")));
            stopTimes.add(stopTime);
            references.stop(row.get("stop_id"));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("tripId", region.apiId(tripId));
        entry.addProperty("serviceDate", date.format(GTFS_DATE));
        entry.add("stopTimes", stopTimes);
        return data(references, entry);
    }

    /**
     * vehicles-for-location.json (those within half the latSpan/lonSpan of lat/lon) and
     * vehicles-for-route.json (routeId's): the region's online vehicles where vehicles.txt places them.
     */
    private static JsonObject vehicles(Region region, List<Map<String, String>> rows, BackendServer.Request request) {
        String routeId = request.query.get("routeId");
        References references = new References(region);
        JsonArray list = new JsonArray();
        for (Map<String, String> row : rows) {
            if (!"1".equals(row.get("online"))) {
                continue;
            }
            double lat = Double.parseDouble(row.get("lat"));
            double lon = Double.parseDouble(row.get("lon"));
            boolean wanted = routeId != null ? region.gtfsId(routeId).equals(row.get("route_id"))
                    : Math.abs(lat - Double.parseDouble(request.query.get("lat"))) <= Double.parseDouble(request.query.get("latSpan")) / 2
                    && Math.abs(lon - Double.parseDouble(request.query.get("lon"))) <= Double.parseDouble(request.query.get("lonSpan")) / 2;
            if (!wanted) {
                continue;
            }
            references.route(row.get("route_id"));
            JsonObject location = new JsonObject();
            location.addProperty("lat", lat);
            location.addProperty("lon", lon);
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("vehicleId", region.apiId(row.get("license_plate")));
            vehicle.addProperty("routeId", region.apiId(row.get("route_id")));
            vehicle.add("location", location);
            vehicle.addProperty("licensePlate", row.get("license_plate"));
            vehicle.addProperty("model", row.get("model_name"));
            vehicle.addProperty("lastUpdateTime", System.currentTimeMillis() / 1000);
            list.add(vehicle);
        }
        JsonObject data = new JsonObject();
        data.add("references", references.json());
        data.add("list", list);
        return data;
    }

    /**
     * plan-trip.json: direct trips only, as the engine stand-in plans them offline: ride one trip from a
     * stop within 1 km of fromCoord ("lat,lon") to one within 1 km of toCoord, the three that arrive
     * soonest after date+time (the region's local time), or leave latest when arriveBy; a walk leg
     * before and after (from and to named where they are stops); each with a token (trip, service date,
     * ride metres) and more data (CO2) to ask for. None: the error PATH_NOT_FOUND.
     */
    private JsonObject planTrip(Region region, BackendServer.Request request) {
        double[] from = coord(request.query.get("fromCoord"));
        double[] to = coord(request.query.get("toCoord"));
        long time = java.time.LocalDateTime.parse(request.query.get("date") + "T" + request.query.get("time"))
                .atZone(region.zone).toEpochSecond();
        boolean arriveBy = Boolean.parseBoolean(request.query.get("arriveBy"));
        References references = new References(region);
        List<long[]> found = new ArrayList<>();
        List<Map<String, String>> foundTrips = new ArrayList<>();
        for (LocalDate date = region.date(time).minusDays(1); !date.isAfter(region.date(time).plusDays(1)); date = date.plusDays(1)) {
            for (Map<String, String> trip : region.tripsOn(date)) {
                List<Map<String, String>> times = region.stopTimes(trip.get("trip_id"));
                for (int i = 0; i < times.size(); i++) {
                    for (int j = i + 1; j < times.size(); j++) {
                        double walkIn = meters(region, times.get(i), from);
                        double walkOut = meters(region, times.get(j), to);
                        long leave = region.epoch(date, times.get(i).get("departure_time")) - (long) (walkIn / 1.3);
                        long arrive = region.epoch(date, times.get(j).get("arrival_time")) + (long) (walkOut / 1.3);
                        if (walkIn <= 1000 && walkOut <= 1000 && (arriveBy ? arrive <= time : leave >= time)) {
                            found.add(new long[]{arriveBy ? -leave : arrive, date.toEpochDay(), i, j, foundTrips.size()});
                            foundTrips.add(trip);
                        }
                    }
                }
            }
        }
        found.sort(Comparator.comparingLong(item -> item[0]));
        JsonArray itineraries = new JsonArray();
        for (long[] item : found.subList(0, Math.min(3, found.size()))) {
            Map<String, String> trip = foundTrips.get((int) item[4]);
            LocalDate date = LocalDate.ofEpochDay(item[1]);
            List<Map<String, String>> times = region.stopTimes(trip.get("trip_id"));
            references.trip(trip);
            JsonObject ride = new JsonObject();
            ride.addProperty("startTime", region.epoch(date, times.get((int) item[2]).get("departure_time")));
            ride.addProperty("endTime", region.epoch(date, times.get((int) item[3]).get("arrival_time")));
            ride.addProperty("mode", "BUS");
            ride.addProperty("routeId", region.apiId(trip.get("route_id")));
            ride.addProperty("tripId", region.apiId(trip.get("trip_id")));
            ride.addProperty("serviceDate", date.format(GTFS_DATE));
            JsonArray intermediate = new JsonArray();
            for (int k = (int) item[2] + 1; k < item[3]; k++) {
                intermediate.add(planStop(region, references, date, times.get(k)));
            }
            ride.add("from", planStop(region, references, date, times.get((int) item[2])));
            ride.add("to", planStop(region, references, date, times.get((int) item[3])));
            ride.add("intermediateStops", intermediate);
            JsonObject fromPlace = place(region, from), toPlace = place(region, to);
            JsonArray legs = new JsonArray();
            legs.add(walk(fromPlace, ride.getAsJsonObject("from"), ride.get("startTime").getAsLong(), true));
            legs.add(ride);
            legs.add(walk(ride.getAsJsonObject("to"), toPlace, ride.get("endTime").getAsLong(), false));
            JsonObject itinerary = new JsonObject();
            itinerary.addProperty("startTime", legs.get(0).getAsJsonObject().get("startTime").getAsLong());
            itinerary.addProperty("endTime", legs.get(2).getAsJsonObject().get("endTime").getAsLong());
            itinerary.addProperty("walkDistance", legs.get(0).getAsJsonObject().get("distance").getAsDouble()
                    + legs.get(2).getAsJsonObject().get("distance").getAsDouble());
            itinerary.add("legs", legs);
            // the trip's CO2 comes from the Colibri extras call (ColibriEndpoint), which reads the
            // ride's straight-line length from the token
            JsonObject rideFrom = ride.getAsJsonObject("from"), rideTo = ride.getAsJsonObject("to");
            itinerary.addProperty("token", ride.get("tripId").getAsString() + "@" + date.format(GTFS_DATE) + "@"
                    + Math.round(TripPlansEndpoint.meters(rideFrom.get("lat").getAsDouble(), rideFrom.get("lon").getAsDouble(),
                    rideTo.get("lat").getAsDouble(), rideTo.get("lon").getAsDouble())));
            itinerary.addProperty("moreDataAvailable", true);
            itineraries.add(itinerary);
        }
        JsonObject entry = new JsonObject();
        if (itineraries.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "PATH_NOT_FOUND");
            entry.add("error", error);
        } else {
            JsonObject plan = new JsonObject();
            plan.add("from", place(region, from));
            plan.add("to", place(region, to));
            plan.add("itineraries", itineraries);
            entry.add("plan", plan);
        }
        return data(references, entry);
    }

    private static double[] coord(String latLon) {
        String[] parts = latLon.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static double meters(Region region, Map<String, String> row, double[] point) {
        Map<String, String> stop = Region.find(region.stops, "stop_id", row.get("stop_id"));
        return TripPlansEndpoint.meters(Double.parseDouble(stop.get("stop_lat")), Double.parseDouble(stop.get("stop_lon")), point[0], point[1]);
    }

    private static JsonObject place(double[] point) {
        JsonObject place = new JsonObject();
        place.addProperty("lat", point[0]);
        place.addProperty("lon", point[1]);
        return place;
    }

    /** A place of the plan, named where it is a stop of the data set (within a metre). */
    private static JsonObject place(Region region, double[] point) {
        JsonObject place = place(point);
        for (Map<String, String> stop : region.stops) {
            if (meters(region, stop, point) < 1) {
                place.addProperty("name", stop.get("stop_name"));
            }
        }
        return place;
    }

    private static JsonObject planStop(Region region, References references, LocalDate date, Map<String, String> row) {
        references.stop(row.get("stop_id"));
        Map<String, String> stop = Region.find(region.stops, "stop_id", row.get("stop_id"));
        JsonObject json = place(new double[]{Double.parseDouble(stop.get("stop_lat")), Double.parseDouble(stop.get("stop_lon"))});
        json.addProperty("name", stop.get("stop_name"));
        json.addProperty("stopId", region.apiId(row.get("stop_id")));
        json.addProperty("arrival", region.epoch(date, row.get("arrival_time")));
        json.addProperty("departure", region.epoch(date, row.get("departure_time")));
        return json;
    }

    /** A walk leg between two places that ends at (before) or starts at (after) the ride's time. */
    private static JsonObject walk(JsonObject from, JsonObject to, long rideTime, boolean before) {
        double meters = TripPlansEndpoint.meters(from.get("lat").getAsDouble(), from.get("lon").getAsDouble(),
                to.get("lat").getAsDouble(), to.get("lon").getAsDouble());
        long seconds = (long) (meters / 1.3);
        JsonObject leg = new JsonObject();
        leg.addProperty("startTime", before ? rideTime - seconds : rideTime);
        leg.addProperty("endTime", before ? rideTime : rideTime + seconds);
        leg.addProperty("distance", meters);
        leg.addProperty("mode", "WALK");
        // a walk leaves its start and reaches its end at the leg's times, as the ride's stops give theirs
        if (!from.has("departure")) {
            from = from.deepCopy();
            from.addProperty("departure", leg.get("startTime").getAsLong());
        }
        if (!to.has("arrival")) {
            to = to.deepCopy();
            to.addProperty("arrival", leg.get("endTime").getAsLong());
        }
        leg.add("from", from);
        leg.add("to", to);
        return leg;
    }

    private JsonObject stopTime(Region region, References references, Map<String, String> trip, LocalDate date,
                                Map<String, String> row, boolean last) {
        references.trip(trip);
        references.stop(row.get("stop_id"));
        JsonObject stopTime = new JsonObject();
        stopTime.addProperty("stopId", region.apiId(row.get("stop_id")));
        if (!last) {
            stopTime.addProperty("stopHeadsign", trip.get("trip_headsign"));
        }
        addTimes(stopTime, region, date, row, delays.get(trip.get("trip_id")));
        stopTime.addProperty("tripId", region.apiId(trip.get("trip_id")));
        stopTime.addProperty("serviceDate", date.format(GTFS_DATE));
        return stopTime;
    }

    /** A stop's timetable times on the service date and, for a delayed trip, the predicted ones. */
    private static void addTimes(JsonObject stopTime, Region region, LocalDate date, Map<String, String> row, Integer delay) {
        long arrival = region.epoch(date, row.get("arrival_time"));
        long departure = region.epoch(date, row.get("departure_time"));
        stopTime.addProperty("arrivalTime", arrival);
        stopTime.addProperty("departureTime", departure);
        if (delay != null) {
            stopTime.addProperty("predictedArrivalTime", arrival + delay);
            stopTime.addProperty("predictedDepartureTime", departure + delay);
        }
    }

    /** A GTFS number column; absent or empty reads 0. */
    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static JsonObject data(References references, JsonObject entry) {
        JsonObject data = new JsonObject();
        data.add("references", references.json());
        data.add("entry", entry);
        return data;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** One region's tables and the time and id rules of its feed. */
    private static final class Region {
        final String feedId;
        final ZoneId zone;
        final List<Map<String, String>> agencies;
        final List<Map<String, String>> routes;
        final List<Map<String, String>> stops;
        final List<Map<String, String>> trips;
        final List<Map<String, String>> calendar;
        /** The region's service alerts (alerts.txt: hours from the time of the request). */
        final List<Map<String, String>> alerts;
        final Map<String, List<Map<String, String>>> stopTimes = new LinkedHashMap<>();

        Region(DataSet data, String id) {
            JsonObject region = data.region(id);
            feedId = region.get("feed_id").getAsString();
            zone = ZoneId.of(region.get("time_zone").getAsString());
            try {
                agencies = data.table(id, "agency");
                routes = data.table(id, "routes");
                stops = data.table(id, "stops");
                trips = data.table(id, "trips");
                calendar = data.table(id, "calendar");
                alerts = data.table(id, "alerts");
                for (Map<String, String> row : data.table(id, "stop_times")) {
                    stopTimes.computeIfAbsent(row.get("trip_id"), key -> new ArrayList<>()).add(row);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            stopTimes.values().forEach(list ->
                    list.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("stop_sequence")))));
        }

        String apiId(String gtfsId) {
            return feedId + "_" + gtfsId;
        }

        String gtfsId(String apiId) {
            return apiId.substring(apiId.indexOf('_') + 1);
        }

        LocalDate date(long epochSeconds) {
            return java.time.Instant.ofEpochSecond(epochSeconds).atZone(zone).toLocalDate();
        }

        /** A GTFS time (may pass 24:00) on a service date, in epoch seconds. */
        long epoch(LocalDate serviceDate, String time) {
            String[] hms = time.trim().split(":");
            int seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
            // GTFS counts from noon minus 12 hours, which is midnight except on daylight-saving days.
            return serviceDate.atTime(12, 0).atZone(zone).toEpochSecond() - 12 * 3600 + seconds;
        }

        List<Map<String, String>> stopTimes(String tripId) {
            return stopTimes.getOrDefault(tripId, List.of());
        }

        Map<String, String> trip(String tripId) {
            return find(trips, "trip_id", tripId);
        }

        /** The trips whose service runs on the date (calendar.txt's weekdays within its span). */
        List<Map<String, String>> tripsOn(LocalDate date) {
            // Only calendar.txt is read here. In GTFS, calendar_dates.txt adds or removes single
            // service dates and overrides the weekly pattern; here those exceptions have no
            // effect, so a removed holiday still runs.
            String day = date.getDayOfWeek().name().toLowerCase(Locale.ROOT);
            List<String> services = new ArrayList<>();
            for (Map<String, String> service : calendar) {
                LocalDate start = LocalDate.parse(service.get("start_date"), GTFS_DATE);
                LocalDate end = LocalDate.parse(service.get("end_date"), GTFS_DATE);
                if ("1".equals(service.get(day)) && !date.isBefore(start) && !date.isAfter(end)) {
                    services.add(service.get("service_id"));
                }
            }
            List<Map<String, String>> running = new ArrayList<>();
            // Each trip runs once, at the times in its stop_times rows. In GTFS, a trip listed in
            // frequencies.txt repeats over a time window, but no such repetition is made here.
            for (Map<String, String> trip : trips) {
                if (services.contains(trip.get("service_id"))) {
                    running.add(trip);
                }
            }
            return running;
        }

        static Map<String, String> find(List<Map<String, String>> table, String column, String value) {
            for (Map<String, String> row : table) {
                if (value.equals(row.get(column))) {
                    return row;
                }
            }
            return null;
        }
    }

    /** The entities that an answer names, written once each as its references. */
    private static final class References {
        final Region region;
        final Map<String, JsonObject> agencies = new LinkedHashMap<>();
        final Map<String, JsonObject> routes = new LinkedHashMap<>();
        final Map<String, JsonObject> stops = new LinkedHashMap<>();
        final Map<String, JsonObject> trips = new LinkedHashMap<>();
        final Map<String, JsonObject> alerts = new LinkedHashMap<>();

        References(Region region) {
            this.region = region;
        }

        void trip(Map<String, String> trip) {
            trips.computeIfAbsent(trip.get("trip_id"), id -> {
                route(trip.get("route_id"));
                JsonObject json = new JsonObject();
                json.addProperty("id", region.apiId(id));
                json.addProperty("routeId", region.apiId(trip.get("route_id")));
                json.addProperty("tripHeadsign", trip.get("trip_headsign"));
                json.addProperty("wheelchairAccessible", "1".equals(trip.get("wheelchair_accessible")));
                json.addProperty("bikesAllowed", "1".equals(trip.get("bikes_allowed")));
                return json;
            });
        }

        void route(String routeId) {
            routes.computeIfAbsent(routeId, id -> {
                Map<String, String> route = Region.find(region.routes, "route_id", id);
                String agencyId = route.getOrDefault("agency_id", "");
                if (agencyId.isEmpty() && !region.agencies.isEmpty()) {
                    agencyId = region.agencies.get(0).getOrDefault("agency_id", "");
                }
                agency(agencyId);
                JsonObject json = new JsonObject();
                json.addProperty("id", region.apiId(id));
                json.addProperty("shortName", route.get("route_short_name"));
                json.addProperty("longName", route.get("route_long_name"));
                json.addProperty("color", route.get("route_color"));
                json.addProperty("textColor", route.get("route_text_color"));
                json.addProperty("agencyId", region.apiId(agencyId));
                return json;
            });
        }

        void agency(String agencyId) {
            agencies.computeIfAbsent(agencyId, id -> {
                Map<String, String> agency = region.agencies.isEmpty() ? Map.of()
                        : id.isEmpty() ? region.agencies.get(0) : Region.find(region.agencies, "agency_id", id);
                JsonObject json = new JsonObject();
                json.addProperty("id", region.apiId(id));
                json.addProperty("name", agency.get("agency_name"));
                json.addProperty("url", agency.get("agency_url"));
                json.addProperty("timezone", agency.get("agency_timezone"));
                json.addProperty("phone", agency.get("agency_phone"));
                return json;
            });
        }

        void stop(String stopId) {
            stops.computeIfAbsent(stopId, id -> {
                Map<String, String> stop = Region.find(region.stops, "stop_id", id);
                JsonObject json = new JsonObject();
                json.addProperty("id", region.apiId(id));
                json.addProperty("name", stop.get("stop_name"));
                json.addProperty("lat", Double.parseDouble(stop.get("stop_lat")));
                json.addProperty("lon", Double.parseDouble(stop.get("stop_lon")));
                return json;
            });
        }

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.add("agencies", array(new ArrayList<>(agencies.values())));
            json.add("routes", array(new ArrayList<>(routes.values())));
            json.add("stops", array(new ArrayList<>(stops.values())));
            json.add("trips", array(new ArrayList<>(trips.values())));
            json.add("alerts", array(new ArrayList<>(alerts.values())));
            return json;
        }

        /** The ids of the region's alerts on the routes referenced so far that are in force at time; each joins the references. */
        JsonArray alertsAt(long time) {
            JsonArray ids = new JsonArray();
            for (Map<String, String> row : region.alerts) {
                long start = time + Long.parseLong(row.get("start_hours")) * 3600;
                long end = time + Long.parseLong(row.get("end_hours")) * 3600;
                if (!routes.containsKey(row.get("route_id")) || start > time || end < time) {
                    continue;
                }
                JsonObject json = new JsonObject();
                json.addProperty("id", region.apiId(row.get("alert_id")));
                json.addProperty("start", start);
                json.addProperty("end", end);
                JsonArray routeIds = new JsonArray();
                routeIds.add(region.apiId(row.get("route_id")));
                json.add("routeIds", routeIds);
                json.add("header", translated(row.get("summary")));
                json.add("description", translated(row.get("description")));
                alerts.put(row.get("alert_id"), json);
                ids.add(region.apiId(row.get("alert_id")));
            }
            return ids;
        }

        private static JsonObject translated(String text) {
            JsonObject translations = new JsonObject();
            translations.addProperty("en", text);
            JsonObject json = new JsonObject();
            json.add("translations", translations);
            return json;
        }
    }
}
