package ui.binding

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import hu.torsalor.menetrend.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Hosts layout/toolbar_layout the way MapSearchActivity does: inflated by its binding, then set as content. */
class ToolbarLayoutHost : AppCompatActivity() {
    lateinit var binding: ToolbarLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so AppCompat finds it. NoActionBar is needed
        // because setSupportActionBar throws when the window already supplies an action bar.
        setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
        super.onCreate(savedInstanceState)
        // There is no parent, so the root isn't attached here; setContentView attaches it.
        binding = ToolbarLayoutBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
    }
}

/**
 * Runs under a plain Application instead of the one in the manifest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolbarLayoutBindingTest {
    @Test
    fun bindsTheViewsOfTheInflatedLayout() {
        val host = Robolectric.buildActivity(ToolbarLayoutHost::class.java).setup().get()
        val binding = host.binding
        // MapSearchActivity puts the map fragment into R.id.mapContainer: the binding's container is that view.
        assertSame(binding.container, host.findViewById<View>(R.id.mapContainer))
        assertSame(binding.primaryButton, host.findViewById<View>(R.id.primaryButton))
    }
}
