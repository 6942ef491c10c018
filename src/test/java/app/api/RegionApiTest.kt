package app.api

import app.feed.ids.StopId
import app.routing.RequestCallback
import app.routing.TimeQuery
import backend.BackendServer
import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig
import local.DatabaseConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import requests.ArrivalsRequest
import requests.TransitRequest
import results.Result
import results.SegmentsResult
import transit.impl.vegas.Native
import java.io.File
import java.time.ZonedDateTime
import java.time.ZoneId

/**
 * A stop's departure board as StopFragment asks the region's request chain for it: the local
 * timetable answers at once, and with realtime on the region's transit API answers after it,
 * its delay over the timetable's time.
 */
@RunWith(RobolectricTestRunner::class)
class RegionApiTest {

    private val server = BackendServer.shared()
    /**
     * Native.loadDatabase takes a path, so the backend's perth main database is written to a temp
     * file first; the !! fails construction if loading gives null.
     */
    private val database = File.createTempFile("main", ".db").let { file ->
        file.writeBytes(server.packages.mainDb("perth"))
        Native.loadDatabase(file.path, DatabaseConfig("perth") { it })!!
    }

    /** Monday 14 December 2026, h:m in Perth, in epoch seconds. */
    private fun at(h: Int, m: Int) =
        ZonedDateTime.of(2026, 12, 14, h, m, 0, 0, ZoneId.of("Australia/Perth")).toEpochSecond().toInt()

    /**
     * Results come in arrival order: the local timetable's first, then the realtime one, only when
     * realtime is enabled.
     */
    private fun board(api: RegionApi, time: Int): List<SegmentsResult> {
        val results = ArrayList<SegmentsResult>()
        val request = ArrivalsRequest(listOf(StopId("perth", "S1")), null, TimeQuery(time, 3600, 5, 0, 0, true),
            if (api.realtimeEnabled) ArrivalsRequest.RealtimeMode.YES else ArrivalsRequest.RealtimeMode.NO, true)
        api.chain.enqueue(request, object : RequestCallback<TransitRequest, Result> {
            override fun onError(request: TransitRequest, errorCode: Int) = throw AssertionError("error $errorCode")
            override fun onResult(request: TransitRequest, result: Result) { results.add(result as SegmentsResult) }
            override fun onComplete(request: TransitRequest) {}
        }, null)
        // With realtime off the loop breaks at once, so only what arrived during enqueue is
        // returned; otherwise it waits up to 100 × 50 ms = 5 s for the second result.
        for (i in 0 until 100) {
            if (results.size == 2 || !api.realtimeEnabled) break
            Thread.sleep(50)
            // The realtime answer is delivered on the main looper, which runs only when idled
            // here.
            ShadowLooper.idleMainLooper()
        }
        return results
    }

    @Test
    fun departureBoardMergesTheRealtimeDelayOverTheTimetable() {
        // A 120 s delay on T1 puts the 8:00 departure at 8:02, which the last assertion expects.
        server.transit.delay("T1", 120)
        val api = RegionApi("perth", ElmeBexApiConfig(server.baseUrl() + "regions/perth/api/"), database)

        // Destructuring a list of fewer than two results throws IndexOutOfBoundsException, so a
        // missing realtime answer fails here.
        val (local, live) = board(api, at(7, 55))

        val times = { r: SegmentsResult -> r.segments!!.map { it.line.route.shortName to it.departureTime } }
        assertEquals(listOf("1" to at(8, 0).toLong(), "2" to at(8, 30).toLong()), times(local))
        assertEquals(at(8, 2).toLong(), live.segments!!.first().actualTime)
    }
}
