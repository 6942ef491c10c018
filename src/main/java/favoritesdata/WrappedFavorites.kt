/*
 * Keeps FavoriteItem wrappers for one region's favorite folder, filled once at construction and
 * shared with a RegionFavoritesUpdater as its pending list. updateItems removes items from the
 * folder, the list and the updater, then tells listeners. refreshTitles and scheduleNextUpdate
 * drive each other: a refresh reports expired titles, then a main-dispatcher coroutine for the
 * earliest remaining expiry runs it again. Nothing is scheduled while scheduled is false.
 */
package favoritesdata

import app.favorites3.FavoriteFolder

import favorites.RegionFavoritesUpdater

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import listeners.ListenerRegistry

import kotlin.math.min

data class WrappedFavorites(
    val scope: CoroutineScope,
    val regionId: String,
    val favoriteFolder: FavoriteFolder,
) {
    @JvmField
    val items = mutableListOf<FavoriteItem>()

    val regionUpdater = RegionFavoritesUpdater(regionId, this)

    init {
        for (favorite in favoriteFolder.copyItems()) {
            items += FavoriteItem(favorite)
        }
        regionUpdater.pending = items as ArrayList<Any?>
    }

    fun updateItems(items: List<FavoriteItem>) {
        favoriteFolder.removeItems(items.map { it.favorite })
        for (item in items) {
            this.items -= item
        }

        regionUpdater.removeItems(items)
        // Notifying listeners under the same lock removeListener takes means no removal can happen
        // mid-iteration.
        synchronized(listeners.list) {
            listeners.list.forEach { it.onChanged() }
        }
    }

    interface FavoritesListener {
        fun onChanged()
        fun onPayloadChanged(index: Int, payload: String)
    }

    @JvmField
    val listeners = ListenerRegistry<FavoritesListener>()
    fun removeListener(listener: FavoritesListener) {
        synchronized(listeners.list) { listeners.list.remove(listener) }
    }

    var scheduled = false
    private var scheduledJob: Job? = null
    private var nextUpdateTime = Long.MAX_VALUE

    // Schedules a title refresh at the given time unless an earlier one is already pending.
    fun scheduleNextUpdate(time: Long) {
        // A later time than the pending one is ignored. For example, with 5000 pending, 7000
        // returns here, while 3000 cancels the old job and replaces it.
        if (time > nextUpdateTime) return
        if (time == Long.MAX_VALUE) return
        if (!scheduled) return

        nextUpdateTime = time

        scheduledJob?.cancel()
        scheduledJob = scope.launch(Dispatchers.Main) {
            // Waiting 10 ms past expiry makes expiresAt < now hold on the rerun. A time already
            // past gives a negative delay, which resumes at once.
            delay(time - System.currentTimeMillis() + 10)
            refreshTitles()
        }
    }

    // Notifies listeners about items whose title expired and schedules the next refresh.
    fun refreshTitles() {
        // Resetting the field lets the closing scheduleNextUpdate call pass its time check.
        nextUpdateTime = Long.MAX_VALUE
        val now = System.currentTimeMillis()

        var nextUpdateTime = Long.MAX_VALUE
        items.forEachIndexed { index, it ->
            if (it.title == null || it.title!!.expiresAt < now) {
                synchronized(listeners.list) {
                    listeners.list.forEach { it.onPayloadChanged(index, "PAYLOAD_UPDATE_DETAILS") }
                }
            } else {
                nextUpdateTime = min(nextUpdateTime, it.title!!.expiresAt)
            }
        }

        scheduleNextUpdate(nextUpdateTime)
    }
}
