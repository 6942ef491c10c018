package transit.api

import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import transit.impl.elmebex.model2.responses.data.RoutePlanData
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * The online planner's plan-trip call as TransitRequestHandler makes it: the region's planner rides
 * a route between the two places, and a trip it can't plan comes back as PATH_NOT_FOUND, which the
 * handler shows as "no route found".
 */
class PlanTripTest {

    @Test
    fun planTripRidesARouteOrFindsNoPath() {
        val zone = ZoneId.of("Australia/Perth")
        // the device is in the region: the client sends its local date and time
        val deviceZone = TimeZone.getDefault()
        // The client sends the default zone's local date and time, so that zone has to be the
        // region's.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        try {
            BackendServer.start().use { server ->
                val client = ApiClient("perth", server.baseUrl() + "regions/perth/api/", "key", "1")
                fun plan(at: ZonedDateTime, to: String) = client.planTrip(null, false, at.toEpochSecond(), false,
                    "-31.9514,115.86", "Central Station", null, "from", to, "There", null, "to", "false")

                // 14 December 2026 is a Monday. The 07:30 request should be served by the 08:00
                // route 1 departure.
                val monday = plan(ZonedDateTime.of(2026, 12, 14, 7, 30, 0, 0, zone), "-31.98,115.817")
                assertTrue(monday.toString(), monday is ApiClient.Result.Success)
                val itinerary = (monday as ApiClient.Result.Success<RoutePlanData>).data.entry.plan!!.itineraries.first()
                val ride = itinerary.legs.single { it.routeId != null }
                assertEquals("perth_R1", ride.routeId)
                assertEquals(ZonedDateTime.of(2026, 12, 14, 8, 0, 0, 0, zone).toEpochSecond(), ride.startTime)

                // no route 2 trip runs on a weekend
                val saturday = plan(ZonedDateTime.of(2026, 12, 19, 12, 0, 0, 0, zone), "-32.056,115.745")
                assertTrue(saturday.toString(), saturday is ApiClient.Result.Error)
                // The error still carries a body, and its message is what the handler turns into
                // "no route found".
                assertEquals("PATH_NOT_FOUND", (saturday as ApiClient.Result.Error<RoutePlanData>).data!!.entry.error!!.message)
            }
        } finally {
            // Restored in finally, so later tests in the same JVM run in the device's own zone
            // even if this one fails.
            TimeZone.setDefault(deviceZone)
        }
    }
}
