package app.data

import app.transit.simple.GeoPoint
import app.transit.simple.InvalidPlace
import app.util3.PointEquality
import hu.torsalor.menetrend.App
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import transit.model.Place
import java.io.File
import java.io.IOException

/**
 * The places the user picked in place search and in the directions screen's recent list, newest
 * first, kept as {"history": [{"place": ...}, ...]} in the app's files. The list is read on first
 * use and written back after every change; callers that copy it hold [LOCK].
 */
object PlaceSearchHistory {
    /** The oldest entries beyond this count are dropped. */
    private const val MAX_ENTRIES = 20

    @JvmField
    val LOCK = Any()

    @JvmField
    val file = File(App.getInstance().filesDir, "place_search_history.json")

    /**
     * Kotlin's lazy is synchronized by default, so two threads racing on the first read still load
     * the file only once.
     */
    private val places: ArrayList<Place> by lazy { load() }

    @JvmStatic
    fun getAll(): List<Place> = synchronized(LOCK) { ArrayList(places) }

    @JvmStatic
    fun copyInto(list: MutableList<Place>) {
        // The copy is made under the lock, so an add running at the same time is never seen half
        // done.
        synchronized(LOCK) { list.addAll(places) }
    }

    /**
     * Puts the place first, dropping an earlier entry of the same name and position. The current
     * location and choose-from-map entries stand for no place and are not kept.
     */
    @JvmStatic
    fun add(place: Place) {
        // This compares identity, so only these shared instances are skipped, not places that
        // merely equal them.
        if (place === GeoPoint.CURRENT_LOCATION || place === InvalidPlace.INVALID) return
        synchronized(LOCK) {
            // Duplicates must match name and coordinates exactly; the same name at any other
            // coordinate is kept as a separate entry.
            places.removeAll { it.name == place.name && it.latitude == place.latitude && it.longitude == place.longitude }
            places.add(0, place)
            // Trimming starts from the end, so the oldest entries go. E.g. an insert into 20
            // entries drops the 21st.
            while (places.size > MAX_ENTRIES) places.removeAt(places.size - 1)
            // The file is saved inside the lock, so two adds cannot write it in the wrong order.
            save()
        }
    }

    @JvmStatic
    fun parseEntry(entry: JSONObject): Place = with(PointEquality.Companion) { entry.getPlace("place") }

    /** A missing file is an empty history; a broken one keeps the entries read before the fault. */
    private fun load(): ArrayList<Place> {
        val list = ArrayList<Place>()
        if (!file.exists()) return list
        try {
            val history = JSONObject(file.readText()).getJSONArray("history")
            for (i in 0 until history.length()) {
                list.add(parseEntry(history.getJSONObject(i)))
            }
        } catch (e: IOException) {
            Timber.e(e, "Failed to load place search history")
        } catch (e: JSONException) {
            Timber.e(e, "Failed to load place search history")
        }
        return list
    }

    private fun save() {
        val history = JSONArray()
        for (place in places) {
            history.put(with(PointEquality.Companion) { JSONObject().apply { putPlace("place", place) } })
        }
        try {
            // If the write fails, the list in memory keeps the change, while the file holds the
            // older history until a later save succeeds.
            file.writeText(JSONObject().put("history", history).toString())
        } catch (e: IOException) {
            Timber.e(e, "Failed to save place search history")
        }
    }
}
