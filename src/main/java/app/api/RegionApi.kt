/*
 * Builds the request handler chain for one region: a local handler over the region's database at
 * priority 1, plus a remote transit handler at priority 2 only when an API config is given.
 * realtimeEnabled records whether that remote handler exists. Instances are looked up by region id
 * in the shared instances map, and the lookup throws AssertionError when none is there. The
 * constructor never adds itself to that map, so an instance must be stored there before get is
 * called.
 */
package app.api

import app.routing.LocalTransitApi
import app.routing.RequestHandler
import app.routing.RequestHandler.HandlerRegistration
import app.routing.TransitRequestHandler
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig
import transit.impl.vegas.Database
import java.util.regex.Pattern

class RegionApi(
    regionId: String,
    config: ElmeBexApiConfig?,
    database: Database
) {

    val realtimeEnabled: Boolean
    val chain: RequestHandler

    init {
        val localApi = LocalTransitApi(database)
        val transitHandler = config?.let {
            TransitRequestHandler(
                regionId = regionId,
                database = database,
                baseUrl = it.baseApiUrl,
                apiKey = it.apiKey ?: "com.example.menetrend.perth",
                // strip a "+..." or "-..." suffix from the version name
                appVersion = it.appVersion ?: Pattern.compile("([+-][^.]+)$").matcher("2024.4.5.12957").replaceAll(""),
                departureLimit = it.limits.arrivalsAndDepartures.maxLimit,
                windowLimit = it.limits.arrivalsAndDepartures.maxMinutes
            )
        }
        val handlers = ArrayList<HandlerRegistration>()
        handlers.add(HandlerRegistration(localApi, 1, true))
        if (transitHandler != null) {
            handlers.add(HandlerRegistration(transitHandler, 2, true))
            realtimeEnabled = true
        } else {
            realtimeEnabled = false
        }
        chain = RequestHandler(handlers)
        if (realtimeEnabled) {
            // Only with a remote handler, the chain's handlers are switched by the
            // show_realtime_data preference, which defaults to true when unset.
            chain.setHandlersEnabled(realtimeEnabled && App.getInstance().prefs.getBoolean("show_realtime_data", true))
        }
    }

    object RegionRegistry {
        operator fun get(regionId: String): RegionApi {
            return instances[regionId] ?: throw AssertionError("Api for region $regionId has not been initialized yet")
        }
    }

    companion object {

        /**
         * Region id to instance; LinkedHashMap keeps the insertion order.
         */
        @JvmField
        val instances = LinkedHashMap<String, RegionApi>()

        /** The region's instance, from RegionRegistry. */
        fun get(regionId: String): RegionApi = RegionRegistry[regionId]

    }
}
