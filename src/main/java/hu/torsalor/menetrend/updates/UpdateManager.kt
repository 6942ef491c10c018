/*
 * Runs one update pass for installed content: check the update index, decide whether to download,
 * install, then refresh maps, content and widgets. A mutex lets only one runUpdateCheck run at a
 * time; other callers wait for it. Each step is reported through publishState, which updates
 * currentState, then tells the worker handler and the registered listeners. Only Started,
 * StateChanged and a closing Finished event are sent, and Finished clears currentState to null.
 */
package hu.torsalor.menetrend.updates

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.ContentManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import maps.MapFiles
import app.net.NetworkMonitor
import transit.impl.vegas.Native
import app.updates.UpdateEventHandler
import app.updates.UpdateListener
import app.updates.UpdateWorkerEventHandler
import app.widget.WidgetUpdateScheduler

object UpdateManager {

	internal var updateRunning: Boolean = false

	/**
	 * Held for the whole of runUpdateCheck and released in its finally block, so early returns
	 * also unlock it.
	 */
	private val scope = Mutex()
	@JvmField val listeners = mutableListOf<UpdateListener>()

	var currentState: UpdateState? = null
		private set

	fun addListener(listener: UpdateListener) {
		listeners.add(listener)
	}

	fun removeListener(listener: UpdateListener) {
		listeners.remove(listener)
	}

	internal suspend fun publishState(event: UpdateEvent, workerImplementation: UpdateEventHandler? = null) {
		// Set before anyone is told, so a listener that reads currentState sees the state of the
		// event it got.
		currentState = when (event) {
			is UpdateEvent.Started -> event.state
			is UpdateEvent.StateChanged -> event.state
			is UpdateEvent.Finished -> null
		}
		// The worker handler runs on the caller's dispatcher; listeners are switched to the Main
		// dispatcher.
		workerImplementation?.onUpdateEvent(event)
		if (listeners.isNotEmpty()) {
			withContext(Dispatchers.Main) {
				listeners.forEach { it.onEvent(event) }
			}
		}
	}

	private fun enqueueMetered(request: UpdateRequest) {
		// Automatic checks that could not download retry later as a metered-network job
		if (!request.manual && !request.checkOnly && request.failureReason == null) {
			UpdateWorker.Enqueuer.enqueue(UpdateRequest(
				manual = request.manual,
				checkOnly = request.checkOnly,
				forceDownload = request.forceDownload,
				packages = request.packages,
				failureReason = UpdateRequest.FailureReason.METERED_NETWORK
			))
		}
	}

	suspend fun runUpdateCheck(request: UpdateRequest, workerImplementation: UpdateWorkerEventHandler?) {
		scope.lock()
		try {
			if (!ContentManager.isAnythingInstalled()) return
			if (Native.state != 1) return
			publishState(UpdateEvent.Started(UpdateState.Checking), workerImplementation)
			try {
				ContentManager.downloadUpdateIndex()
			} catch (e: IOException) {
				e.printStackTrace()
				publishState(UpdateEvent.Finished(UpdateCheckResult.CheckFailed(request.manual)), workerImplementation)
				return
			}
			// Saved as soon as the index downloads, even if the later download fails.
			val time = System.currentTimeMillis()
			App.getInstance().prefs.newEditor()
					.putLong("repository_last_successful_check", time)
					.putInt("repository_last_successful_check_appversion", 12957)
					.apply()
			if (!ContentManager.isUpdatesAvailable()) {
				publishState(UpdateEvent.Finished(UpdateCheckResult.UpToDate(request.manual)), workerImplementation)
				return
			}
			// Checked in order, so forceDownload wins over every setting; "notify" never
			// downloads; "wifi" skips metered networks; any other setting downloads on any
			// connection.
			val autoUpdate = when {
				request.forceDownload -> true
				App.getInstance().prefs.preferences.getString("auto_update_method", "wifi") == "notify" -> false
				!NetworkMonitor.isConnected -> false
				App.getInstance().prefs.preferences.getString("auto_update_method", "wifi") == "wifi" && NetworkMonitor.connectivityManager.isActiveNetworkMetered -> false
				else -> true
			}
			// Also reached with checkOnly, so a check-only request never installs anything.
			if (!autoUpdate || request.checkOnly) {
				publishState(UpdateEvent.Finished(UpdateCheckResult.UpdateAvailable(request.manual)), workerImplementation)
				enqueueMetered(request)
				return
			}
			// Installed versions before the update, used to find the regions that changed
			val sizes = ContentManager.getPackages().associateBy { it.selector }.mapValues { it.value.installedFile?.size ?: 0 }
			publishState(UpdateEvent.StateChanged(UpdateState.Downloading(0)), workerImplementation)
			var error = false
			try {
				ContentManager.performUpdates(
					request.packages ?: ContentManager.getPackages().filter { it.enabled && it.isUpdateAvailable() }.map { it.selector },
					progressCallback = { percent ->
						runBlocking { publishState(UpdateEvent.StateChanged(UpdateState.Downloading(percent)), workerImplementation) }
					}
				)
			} catch (e: IOException) {
				e.printStackTrace()
				// A failed download doesn't end the pass: whatever did install still goes through
				// finalizing.
				error = true
			}
			publishState(UpdateEvent.StateChanged(UpdateState.Finalizing), workerImplementation)
			var hasMap = false
			val updatedRegions = mutableSetOf<String>()
			for (pack in ContentManager.getPackages()) {
				// Only the two map files count. If a region's main.map goes from 0 to 5 bytes, it
				// is added as an updated region and hasMap becomes true. A file that shrinks is
				// not counted.
				if (pack.selector.relativePath == "maps/main.map" || pack.selector.relativePath == "maps/render.xml") {
					val newSize = pack.installedFile?.size ?: 0
					val oldSize = sizes[pack.selector] ?: 0
					if (newSize > oldSize) {
						updatedRegions += pack.selector.regionId
					}
					if (oldSize == 0 && newSize > 0) {
						hasMap = true
					}
				}
			}
			if (hasMap) {
				App.getInstance().prefs.putString("map_type", "offline")
			}
			for (regionId in updatedRegions) {
				try {
					// Removes the region's existing map data after its files grew. A failure is
					// ignored so the other regions are still cleared.
					MapFiles.regionFile(regionId).deleteRecursively()
				} catch (ignored: IOException) { }
			}
			for (pack in ContentManager.getPackages()) {
				if ((pack.installedFile?.size ?: 0) > (sizes[pack.selector] ?: 0)) {
					try {
						withContext(Dispatchers.IO) {
							ContentManager.reload()
						}
					} catch (e: IOException) {
						e.printStackTrace()
					}
					// One reload covers every changed package, so the loop stops at the first
					// package that grew.
					break
				}
			}
			WidgetUpdateScheduler.Holder.INSTANCE.apply {
				markAllStale()
				saveState()
				scheduleAlarm()
			}
			if (ContentManager.isUpdatesAvailable()) {
				// Only a manual request that had a download error reports UpdateFailed. All other
				// cases with updates still pending report UpdateAvailable.
				if (request.manual && error) {
					publishState(UpdateEvent.Finished(UpdateCheckResult.UpdateFailed(request.manual)), workerImplementation)
				} else {
					publishState(UpdateEvent.Finished(UpdateCheckResult.UpdateAvailable(request.manual)), workerImplementation)
				}
			} else {
				publishState(UpdateEvent.Finished(UpdateCheckResult.UpdateInstalled(request.manual)), workerImplementation)
			}
		} finally {
			scope.unlock()
		}
	}
}
