package hu.torsalor.menetrend.ui.secondary.updates

import app.dropdown.PackageRow
import backend.BackendServer
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The package manager screen lists the installed region's timetable with its size, and the
 * technical data (version, validity) once that is switched on. The only installed region's
 * database can't be deleted: no other region could take its place.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {

    @Test
    fun listsInstalledRegionWithTechnicalData() {
        val server = BackendServer.shared()
        RegionInstallTest.installRegion("perth")
        Robolectric.buildActivity(UpdateActivity::class.java).setup().use { controller ->
            val model = controller.get().viewModel!!
            ToggleTechnicalDataAction(model).invoke()
            val row = model.state.value.schedules.single() as PackageRow
            val installed = row.state as PackageRow.PackageState.Installed
            assertEquals(server.packages.mainDb("perth").size.toLong(), installed.installedSize)
            // the version is the installed one (another test may have updated the region)
            val version = ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion
            assertEquals(listOf(version, 20260101, 20271231), listOf(installed.version, installed.validFrom, installed.validUntil))

            DeletePackageAction(model).invoke(row)
            assertNull(model.result.value)
        }
    }
}
