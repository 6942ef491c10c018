package transit.api

import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A trip's run read from the region's transit API as the trip screen reads it: the references
 * parse (they need TransitReferencesAdapterFactory), and a delay that the API reports comes back
 * as predicted times over the timetable's.
 */
class ApiClientTest {

    @Test
    fun tripDetailsCarryTheDelayOverTheTimetable() {
        // A fresh server, closed by use, so the delay set on its transit endpoint doesn't reach
        // other tests.
        BackendServer.start().use { server ->
            server.transit.delay("T1", 120)
            val client = ApiClient("perth", server.baseUrl() + "regions/perth/api/", "key", "1")

            val result = client.tripDetails(null, "perth_T1", "20261214", null)

            assertTrue(result.toString(), result is ApiClient.Result.Success)
            val data = (result as ApiClient.Result.Success).data
            assertEquals("Central - University", data.references.routes["perth_R1"]!!.longName)
            val first = data.entry.stopTimes.first()
            // The 120 s delay set above is added to the timetable: a departure scheduled at
            // 08:00:00 is predicted at 08:02:00.
            assertEquals(first.scheduledDepartureTime!! + 120, first.predictedDepartureTime)
        }
    }
}
