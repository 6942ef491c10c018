package app.alerts

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ServiceAlertsListCoroutine
import app.transit.data.ServiceAlert
import hu.torsalor.menetrend.ui.main.MainRoutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

/**
 * Loads a region's service alerts from Colibri and splits them into the ones in force now and
 * the ones still to come. Built by [ScreenHandler] for [AlertsFragment], which turns
 * [autoRefresh] on while it is resumed.
 */
class ServiceAlertsViewModel(private val screen: MainRoutes.RegionInfoArgs) : ViewModel() {

    /** Kept here so the list keeps its scroll position when the tab's view is made again. */
    val events = LazyListState()

    /** Alerts already started, newest first. */
    val currentAlerts = mutableStateOf<List<ServiceAlert>>(emptyList())

    /** Alerts not started yet, soonest first. */
    val upcomingAlerts = mutableStateOf<List<ServiceAlert>>(emptyList())

    /** The failure of the last load, shown above the list with a retry; empty once one succeeds. */
    val errorList = mutableStateOf<List<Exception>>(emptyList())

    /** Set by a pull to refresh ([ActionHandler]), cleared when the load ends. */
    @JvmField
    val isRefreshing = mutableStateOf(false)

    var autoRefresh = false
    var autoRefreshJob: Job? = null

    init {
        // The first load starts when the model is built, so the first view already shows data or
        // an error.
        reload()
    }

    fun reload() {
        viewModelScope.launch {
            try {
                val alerts = ServiceAlertsListCoroutine(screen.regionId)().items
                // Colibri times are in seconds.
                val now = System.currentTimeMillis() / 1000
                // An alert starting exactly now counts as current, so the two filters split the
                // list with no overlap or gap.
                currentAlerts.value = alerts.filter { it.startTime <= now }.sortedByDescending { it.startTime }
                upcomingAlerts.value = alerts.filter { it.startTime > now }.sortedBy { it.startTime }
                errorList.value = emptyList()
            } catch (e: IOException) {
                // On failure the alert lists keep their last loaded values, so the error shows
                // above the older alerts.
                errorList.value = listOf(e)
            } catch (e: HttpException) {
                errorList.value = listOf(e)
            }
            isRefreshing.value = false
            // Upcoming alerts turn current as time passes, so a shown list is loaded again
            // each minute; onPause cancels the wait.
            if (autoRefresh && autoRefreshJob?.isActive != true) {
                // The isActive check stops a second timer from starting while one is waiting, e.g.
                // after a pull to refresh.
                autoRefreshJob = viewModelScope.launch {
                    delay(60_000L)
                    // The job is cleared before reloading so that the reload's own check can start
                    // the next timer.
                    autoRefreshJob = null
                    if (autoRefresh) reload()
                }
            }
        }
    }
}
