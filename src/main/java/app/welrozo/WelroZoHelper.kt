package app.welrozo

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import android.content.Context
import androidx.datastore.dataStore
import api.ApiService
import app.billing.BillingManager
import app.billing.ProLevel
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.api.requests.WelroZoSubscriptionsRequest
import hu.torsalor.menetrend.helpers.transit.ContentManager
import app.routes.proto.SyncResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import java.io.IOException

object WelroZoHelper {
	private val Context.dataStore by dataStore(
		"favorite_watcher.pb",
		WelroZoStateSerializer,
		produceMigrations = { listOf(WelroZoStateInitializer()) })

	val dataFlow = Unit.let {
		val watcherDataStore = App.getInstance().dataStore
		watcherDataStore.data
	}

	val routeCache = LinkedHashMap<String, SharedFlow<List<RouteData>>>()

	val pendingSubscriptions = LinkedHashMap<String, SharedFlow<Boolean>>()

	/** The region's routes from the server, as one success or error result per collection. */
	fun getAvailableRoutes(regionCode: String): Flow<RoutesResult> = flow { AvailableRoutesLambda(regionCode)(this) }

	/** Sends the selected routes to the server when they changed since the last sync. */
	suspend fun sendSubscriptions() {
		val app = App.getInstance()
		val watcherDataStore = app.dataStore
		val watcherData = watcherDataStore.data.first()

		val userIsSubscribed = (BillingManager.currentProLevel includesTier ProLevel.SUBSCRIBER)
		// Skips the request only when nothing changed since the last sync and the subscriber
		// status still matches what was last sent.
		if ((watcherData.syncVersion >= watcherData.changeVersion) && watcherData.wasPurchasedDuringSync == userIsSubscribed) {
			return
		}
		// A non-subscriber sends an empty list, which clears the server-side subscriptions.
		val routes = if (!userIsSubscribed) {
			listOf<String>()
		} else ArrayList<String>().apply {
			for (region in watcherData.regionsList) {
				// Regions without an installed main database are left out of the request.
				val packageInstalled = ContentManager.isPackageInstalled(region.regionCode, "databases/main.db")
				if (!packageInstalled) {
					continue
				}
				if (region.allRoutesSelected) {
					// A region watching every route sends a single "<region>:all" entry instead of
					// route ids.
					add(region.regionCode + ":all")
				} else {
					addAll(region.selectedRoutesList.map { it.id })
				}
			}
		}

		// Throws if no device id has been stored yet.
		val deviceId = App.getInstance().devicePrefs.preferences.getString("device_id", null)!!
		val request = WelroZoSubscriptionsRequest(deviceId, routes)
		try {
			ApiService.getService().updateFavoriteSubscriptions(request)

			// Sync state is recorded only after the request succeeds, so a failed send is retried
			// on the next call.
			watcherDataStore.updateData { SyncRoutesAction(watcherData, userIsSubscribed)(it) }
		} catch (ex: Exception) {
			// These listed failures and I/O errors are swallowed and leave the state unsynced; any
			// other exception propagates.
			if (ex is retrofit2.HttpException || ex is JsonDataException ||
				ex is JsonEncodingException ||
				ex is IOException) {
				return
			} else {
				throw ex
			}
		}
	}

	/**
	 * Does nothing for users without the subscriber tier.
	 */
	suspend fun subscribe(regionCode: String) {
		if (!(BillingManager.currentProLevel includesTier ProLevel.SUBSCRIBER)) return
		val app = App.getInstance()
		val watcherDataStore = app.dataStore
		watcherDataStore.updateData { SubscribeAction(regionCode)(it) }
		sendSubscriptions()
	}

	suspend fun toggleRoute(regionCode: String, route: RouteData) {
		if (!(BillingManager.currentProLevel includesTier ProLevel.SUBSCRIBER)) return
		val app = App.getInstance()
		val watcherDataStore = app.dataStore
		watcherDataStore.updateData(ToggleRouteAction(regionCode, route))
		sendSubscriptions()
	}
}

/** The routes selected in one region of the stored watcher state. */
fun Flow<SyncResponse>.getSelectedRoutes(regionCode: String): Flow<List<RouteData>> = SelectedRoutesFlow(this, regionCode)

/** Whether all routes of one region are selected in the stored watcher state. */
fun Flow<SyncResponse>.getRouteSelected(regionCode: String): Flow<Boolean> = RouteSelectedFlow(this, regionCode)

/**
 * Shares one upstream collection among the view models of a region (WelroZoHelper caches the
 * result per region), replaying the latest value to each new collector.
 */
fun <T> Flow<T>.share(): SharedFlow<T> = shareIn(GlobalScope, SharingStarted.WhileSubscribed(), 1)
