/*
 * Configures a home-screen app widget by letting the user pick a favorite from one of several
 * region pages. Each region whose main database is installed gets a tab, and each tab hosts a
 * WidgetConfigFragment. A cancelled result is set in advance. onFavoriteSelected stores the choice
 * in WidgetUpdateScheduler's table, redraws the widgets and returns RESULT_OK to the host. Back
 * and up presses go first to the current page's fragment when it is a BackHandlingFragment.
 */
package hu.torsalor.menetrend.ui.secondary.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import base.BackHandlingFragment
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.Region
import hu.torsalor.menetrend.databinding.ActivityWidgetConfigureBinding
import hu.torsalor.menetrend.helpers.transit.ContentManager
import app.widget.config.WidgetConfigFragment
import transit.impl.vegas.Native
import app.api.DateFormatUtils
import app.favorites3.Favorite
import app.favorites3.FavoriteFolder
import app.widget.WidgetState
import app.widget.WidgetUpdateScheduler

class WidgetConfigureActivity : AppCompatActivity() {

    /**
     * Read from the launching intent, falling back to INVALID_APPWIDGET_ID when the extra is
     * missing. It stays 0 when the screen is not built, and it keys the scheduler's table and
     * every result intent.
     */
    var appWidgetId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Menetrend_WidgetConfigure)
        theme.applyStyle(App.getInstance().fontSizeRes, true)

        DateFormatUtils.initFormats(this)

        // The layout, widget id and cancelled default result are all set up only when Native.state
        // equals 1; otherwise the activity shows no content and sets no result.
        if (Native.state == 1) {
            val binding = ActivityWidgetConfigureBinding.inflate(layoutInflater)
            setContentView(binding.root)
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID)

            // Only regions whose main database is installed are offered
            val config = ConfigManager.getDataConfig()
            // filterTo collects into the ArrayList type that RegionPagerAdapter's constructor
            // requires.
            val regions = config.regions.filterTo(arrayListOf<Region>()) { region ->
                ContentManager.isPackageInstalled(region.id, "databases/main.db")
            }

            binding.viewPager.adapter = RegionPagerAdapter(supportFragmentManager, regions)

            // Tab titles come from the adapter's getPageTitle, so this must run after the adapter
            // is assigned.
            binding.tabs.setupWithViewPager(binding.viewPager)
            binding.tabs.tabMode = TabLayout.MODE_SCROLLABLE

            // Setting RESULT_CANCELED first means that leaving without a choice tells the host not
            // to add the widget; onFavoriteSelected later replaces it with RESULT_OK.
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_CANCELED, resultValue)

            supportActionBar?.elevation = 0f
        }
    }

    /**
     * The favorite chosen on a region's page becomes this widget's: the scheduler keeps it in its
     * table and draws the widget at once, and the host learns that the configuration succeeded.
     */
    fun onFavoriteSelected(regionId: String, folder: FavoriteFolder, favorite: Favorite) {
        val scheduler = WidgetUpdateScheduler.Holder.INSTANCE
        // The put runs under the scheduler's monitor, so it is serialized with any other code that
        // locks the same instance.
        synchronized(scheduler) {
            scheduler.widgets.put(appWidgetId,
                WidgetState(appWidgetId, regionId, folder.id, favorite.commonProperties.id, 0L))
        }
        // The redraw starts after the lock is released, so the new entry is already in the table.
        scheduler.updateWidgets()
        setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up button always reports handled, even when no back-handling fragment is in
                // the pager.
                val fragment = supportFragmentManager.fragments.firstOrNull { it.isMenuVisible } as? BackHandlingFragment
                fragment?.handleBackPress()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.fragments.firstOrNull { it.isMenuVisible } as? BackHandlingFragment
        // With no back-handling page, or when the page returns false, the default back runs and
        // finishes the activity with the cancelled result still in place.
        val handled = fragment?.handleBackPress() ?: false
        if (!handled) {
            super.onBackPressed()
        }
    }

    class RegionPagerAdapter(
        fragmentManager: FragmentManager,
        val regions: ArrayList<Region>
    ) : FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return regions.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return regions[position].name.localize()
        }

        /**
         * The region id travels in the arguments bundle so that a fragment restored by the
         * fragment manager still knows its region.
         */
        override fun getItem(position: Int): Fragment {
            val id = regions[position].id
            val fragment = WidgetConfigFragment()
            val arguments = Bundle()
            arguments.putString("region_id", id)
            fragment.arguments = arguments
            return fragment
        }

    }

}
