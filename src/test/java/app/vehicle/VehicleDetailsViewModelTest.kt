package app.vehicle

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import org.robolectric.RuntimeEnvironment
import hu.torsalor.menetrend.ui.secondary.gallery.GalleryActivity
import java.time.Duration
import org.robolectric.Robolectric
import backend.BackendServer
import config.ConfigManager
import warnings.VehicleWarning
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A vehicle's details sheet, as its view model loads the vehicle the fleet list names. */
@RunWith(RobolectricTestRunner::class)
class VehicleDetailsViewModelTest {

    private lateinit var server: BackendServer

    @Before
    fun config() {
        server = BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun anOnlineVehicleShowsItsRouteAndAnOfflineOneItsLastPlace() {
        val online = VehicleDetailsViewModel("perth", "1ABC101", "Volvo B8RLE", null)
        val offline = VehicleDetailsViewModel("perth", "1ABC203", "MAN Lion's City", null)
        awaitMain { online.details() != null && offline.details() != null }

        assertEquals("1", online.details()!!.online!!.routeBadge!!.name)
        assertEquals("1ABC-101", online.details()!!.licensePlate!!.displayValue)
        assertNull(offline.details()!!.online)
        assertEquals(-31.96, offline.details()!!.offline!!.lastKnownLat!!, 1e-9)
    }

    @Test
    fun aFailedRefreshKeepsTheDetailsShownWithAWarning() {
        val model = VehicleDetailsViewModel("perth", "1ABC101", "Volvo B8RLE", null)
        awaitMain { model.details() != null }
        model.active = false

        server.failNext("colibri/", 1, 500)
        model.reload()
        awaitMain { model.warnings.value.isNotEmpty() }
        assertNotNull(model.details())
        assertTrue(model.warnings.value.single() is VehicleWarning.Failed)
    }

    @Test
    fun theVehiclesPhotosOpenInTheGalleryWhoseBackButtonClosesIt() {
        val model = VehicleDetailsViewModel("perth", "1ABC101", "Volvo B8RLE", null)
        awaitMain { model.details() != null }
        // the extra that the details sheet's photo button puts in the gallery's intent
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putParcelableArrayListExtra("images", ArrayList(model.details()!!.images!!))
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val root = gallery.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val semantics = (root.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun clickable(node: SemanticsNode): List<SemanticsNode> =
            node.children.flatMap { clickable(it) } + listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config })
        clickable(semantics).single().config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(gallery.isFinishing)
    }

    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
