package hu.torsalor.menetrend.ui.secondary.updates

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.dropdown.PackageRow
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.composeRoots
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.updates.UpdateWorker
import hu.torsalor.menetrend.workerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The package manager screen lists the installed region's timetable with its size, and the
 * technical data (version, validity) once that is switched on, as the loaded database tells them.
 * The only installed region's database can't be deleted: no other region could take its place. With a second region
 * installed, deleting the current region's database (confirmed in the screen's dialog) switches
 * the app to the other region, whose database then answers.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {

    /** The next test starts with nothing installed (ContentManager outlives each test's app). */
    @After
    fun emptyRepository() {
        ContentManager.resetRepository()
    }

    /**
     * The row of the given region among the screen's schedules. Every entry is cast to PackageRow,
     * and a region with no row fails the test with NoSuchElementException.
     */
    private fun UpdateActivity.row(regionId: String) =
        viewModel!!.state.value.schedules.map { it as PackageRow }.first { it.regionId == regionId }

    /**
     * The texts of the screen's Compose nodes, once laid out (Robolectric never draws). What the
     * layout posted runs before the test goes on, as OnboardingTest's idleUntil does.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun UpdateActivity.texts(): List<String> {
        // A node's own texts come before its children's, depth first, so the list follows the
        // tree's order.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        return composeRoots(window.decorView).onEach { it.measureAndLayoutForTest() }.flatMap { texts(it.semanticsOwner.rootSemanticsNode) }
            .also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun listsInstalledRegionWithTechnicalData() {
        val server = BackendServer.shared()
        RegionInstallTest.installRegion("perth")
        DatabaseProvider.loadDatabase("perth") // as MainActivity has: the loaded file's info is the package's
        Robolectric.buildActivity(UpdateActivity::class.java).setup().use { controller ->
            val model = controller.get().viewModel!!
            // Switched on before the row is read, so the installed state carries the version and
            // the validity.
            ToggleTechnicalDataAction(model).invoke()
            val row = controller.get().row("perth")
            val installed = row.state as PackageRow.PackageState.Installed
            assertEquals(server.packages.mainDb("perth").size.toLong(), installed.installedSize)
            // the version is the installed one (another test may have updated the region)
            val version = ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion
            // The validity is the served perth database's own, 20260101 to 20271231. Only the
            // version can differ between runs.
            assertEquals(listOf(version, 20260101, 20271231), listOf(installed.version, installed.validFrom, installed.validUntil))
            // the row shows them under the region's name
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // All three numbers must stand in one text. Finding them in separate nodes does not
            // count.
            assertTrue(controller.get().texts().any { "$version" in it && "20260101" in it && "20271231" in it })

            // Perth is the only installed region here. Its deletion is refused, and the model sets
            // no result.
            DeletePackageAction(model).invoke(row)
            assertNull(model.result.value)
        }
    }

    @Test
    fun installedSecondRegionTakesTheDeletedOnesPlace() {
        BackendServer.shared()
        // the served config names bayside too; ContentManager reads the regions again
        runBlocking { ConfigManager.performConfigUpdate() }
        // The reset must come after the config update. A repository read before it knows no
        // bayside, and row("bayside") would fail.
        ContentManager.resetRepository()
        RegionInstallTest.installRegion("perth")
        val app = App.getInstance()
        // Perth is current, so deleting it has to move the app to the other installed region.
        app.setCurrentRegionId("perth")
        DatabaseProvider.loadDatabase("perth")

        Robolectric.buildActivity(UpdateActivity::class.java).setup().use { controller ->
            UpdatePackageAction(controller.get().viewModel!!).invoke(controller.get().row("bayside"))
            // the worker the install queued, run with its request (off the main thread, as WorkManager runs it)
            val work = GlobalScope.async(Dispatchers.IO) {
                // Both WorkManager lookups block on futures. Run on the main thread they would
                // stall the looper the loop below idles.
                val queued = WorkManager.getInstance(app).getWorkInfosByTag(UpdateWorker::class.java.name).get()
                    .map { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(it.id.toString())!! }
                    .single { it.state == WorkInfo.State.ENQUEUED && it.input.getString("packages_to_update") != null }
                UpdateWorker(app, workerParameters(queued.input)).doWork()
            }
            // What the worker posts to the main thread runs only while this loop idles the looper.
            while (!work.isCompleted) ShadowLooper.idleMainLooper()
            assertEquals(ListenableWorker.Result.success(), runBlocking { work.await() })
            // Bayside must be installed before perth goes. Otherwise perth would be the only
            // region and could not be deleted.
            assertTrue(controller.get().row("bayside").state is PackageRow.PackageState.Installed)

            DeletePackageAction(controller.get().viewModel!!).invoke(controller.get().row("perth"))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.runUiThreadTasks() // the dialog posts its button's click

            assertFalse(ContentManager.isPackageInstalled("perth", ContentManager.MAIN_DB_PATH))
            assertEquals("bayside", app.getCurrentRegionId())
            // Loaded again under the new current region, so the stops below are read from
            // bayside's database.
            DatabaseProvider.loadDatabase(app.getCurrentRegionId())
            assertEquals(listOf("Bayside Mall", "Lighthouse", "Pier Terminal"),
                DatabaseProvider.getDatabase(app.getCurrentRegionId()).getStops().map { it.name }.sorted())
        }
    }
}
