package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FeaturesForRegionJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(FeaturesForRegion::class.java)

    @Test
    fun readsFlagsThroughTheGeneratedAdapter() {
        // The unknown key is skipped, and the absent has_wheelchair_data reads as false.
        val features = adapter.fromJson("""{"has_realtime_data": true, "has_day_info": true, "unknown": [1]}""")!!
        assertEquals(listOf(true, false, true), listOf(features.hasDayInfo, features.hasWheelchairData, features.hasRealtimeData))
        // An explicit null for a flag is an error rather than a default of false.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"has_day_info": null}""") }
    }
}
