/*
 * Shows a region's information screen as a tabbed pager whose pages depend on the region's
 * information config. onCreate reads the route arguments and looks up that region's config.
 * onCreateView inflates the layout, checks the required views and pads the root with the
 * activity's last insets. It then builds the list of page classes that the inner adapter turns
 * into fragments. The adapter reads the fragment's mainArgs and infoConfig, so both must be set
 * before the pager asks it for pages or titles.
 */
package app.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import app.alerts.AlertsFragment
import app.information.StaticLinksFragment
import base.MapController
import app.ui.banner.FragmentBanner
import androidx.viewbinding.ViewBindings
import app.webpage.WebPageFragment

import com.google.android.material.tabs.TabLayout

import config.ConfigManager

import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.InformationConfig
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute
import hu.torsalor.menetrend.ui.main.toBundle

import information.rss.NewsListFragment

class NewsFragment : MapController() {

    /**
     * Route arguments for the region; every page fragment the adapter creates receives
     * mainArgs.toBundle() as its arguments.
     */
    lateinit var mainArgs: MainRoutes.RegionInfoArgs
    /**
     * Config section whose enabled flags decide which tabs exist and what the static page tab is
     * titled.
     */
    lateinit var infoConfig: InformationConfig

    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must hold a MainRoutes.RegionInfoArgs, or the cast throws. infoConfig is set here,
        // before onCreateView and the adapter read it.
        mainArgs = requireArguments().toMainRoute() as MainRoutes.RegionInfoArgs
        // Looks up the region by the id from the route.
        infoConfig = ConfigManager.getDataConfig().findRegion(mainArgs.regionId).informationConfig
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_pager_layout, container, false)
        // Id of the required view that is looked up next, reported if it is missing
        var missingId = R.id.tabs
        // The checks are nested in order, so the first absent view ends the chain and control
        // drops to the throw at the end.
        val tabs = ViewBindings.findChildViewById(view, R.id.tabs) as TabLayout?
        if (tabs != null) {
            missingId = 2131297077
            // Only the presence of this view is checked; it is not used further.
            if (ViewBindings.findChildViewById(view, 2131297077) as ImageView? != null) {
                missingId = R.id.view_pager
                val pager = ViewBindings.findChildViewById(view, R.id.view_pager) as ViewPager?
                if (pager != null) {
                    val root = view as ConstraintLayout
                    if (MainActivity.nativeErrorReported) Unit
                    (activity as MainActivity).lastAppliedInsets.run {
                        root.setPadding(left, this.top, right, bottom)
                    }
                    // The order of the additions sets the tab order: alerts, news list, static
                    // links, static page. Disabled sections get no tab, so with only rss feeds and
                    // static links enabled the list holds two classes.
                    val fragments = ArrayList<Class<*>>()
                    infoConfig.apply {
                        if (serviceAlerts.enabled) fragments += AlertsFragment::class.java
                        if (rssFeeds.enabled) fragments += NewsListFragment::class.java
                        if (staticLinks.enabled) fragments += StaticLinksFragment::class.java
                        if (staticPage.enabled) fragments += WebPageFragment::class.java
                    }
                    pager.adapter = NewsPagerAdapter(childFragmentManager, fragments)
                    tabs.setupWithViewPager(pager)
                    // Three or more tabs scroll, while two or fewer share the width. For example,
                    // three enabled sections give MODE_SCROLLABLE and two give MODE_FIXED.
                    tabs.tabMode = if (fragments.size > 2) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
                    return root
                }
            }
        }
        // Reached only when a required view lookup failed; the message carries the resource name
        // of that view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // The title is set on each resume, so it is shown again when this screen comes back to the
        // front.
        FragmentBanner(this).showTitle(getString(R.string.app_name))
    }

    @SuppressLint("WrongConstant")
    inner class NewsPagerAdapter(fm: FragmentManager, val fragmentClasses: ArrayList<Class<*>>) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return fragmentClasses.size
        }

        /**
         * The title is chosen by page class. The static page title comes from config, and a null
         * title there gives a tab with no title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            val clazz = fragmentClasses[position]
            return when (clazz) {
                AlertsFragment::class.java -> getString(R.string.title_alerts)
                NewsListFragment::class.java -> getString(R.string.title_news_list)
                StaticLinksFragment::class.java -> getString(R.string.title_more)
                WebPageFragment::class.java -> infoConfig.staticPage.title?.localize()
                else -> null
            }
        }

        /**
         * Each page is built by reflection, so every listed class needs a public no-argument
         * constructor.
         */
        override fun getItem(position: Int): Fragment {
            try {
                val fragment = fragmentClasses[position].newInstance() as Fragment
                fragment.arguments = mainArgs.toBundle()
                return fragment
            } catch (e: InstantiationException) {
                e.printStackTrace()
                throw RuntimeException("Unable to instantiate news fragment $position", e)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                throw RuntimeException("Unable to instantiate news fragment $position", e)
            }
        }
    }
}
