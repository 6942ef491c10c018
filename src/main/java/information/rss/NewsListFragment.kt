/*
 * Shows the news entries of one region's RSS feeds in a pull-to-refresh list, with an options
 * submenu for switching single feeds on and off. onCreate reads the route arguments, and
 * onCreateView builds the views and a delegating list adapter. onViewCreated then obtains
 * NewsListViewModel through ViewModelFactory and observes its load state. StateObserver maps each
 * state onto EmptyStateController and the swipe spinner, and hands loaded entries to the adapter's
 * entries section. Menu toggles, retry clicks and swipes all end in loadData; only a swipe passes
 * true, which leaves the loading screen off.
 */
package information.rss

import adapter.delegate.DelegationAdapter
import adapter.items.ItemAdapter
import adapter.items.ItemWrapper
import adapter.items.SectionItems
import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.departure.DummyItemDelegate
import app.departure.HeaderDelegate
import app.departure.NewsAdapter
import app.departure.TextItemDelegate
import app.intents.EmptyStateController
import app.segments.MessageList
import base.MapController
import androidx.viewbinding.ViewBindings
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute
import news.feed.NewsEntry
import ralreno.DividerItemDecoration
import ui.binding.DetailsLayoutBinding
import ui.binding.NewsListBinding

class NewsListFragment : MapController(), EmptyStateController.EmptyStateListener, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: NewsListBinding
    private lateinit var presenter: EmptyStateController
    /**
     * Null until onViewCreated; the menu callbacks throw AssertionError if they run before it is
     * set.
     */
    private var viewModel: NewsListViewModel? = null
    private lateinit var adapter: FeedAdapter
    /**
     * Set in onCreate from the fragment arguments; the cast throws if the arguments name another
     * route. ViewModelFactory reads its regionId, so the view model can only be built after
     * onCreate.
     */
    lateinit var mainActivity: MainRoutes.RegionInfoArgs

    init {
        // The fragment contributes the feed selection menu
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = requireArguments().toMainRoute() as MainRoutes.RegionInfoArgs
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModelFactory = ViewModelFactory(this)
        // viewModels is lazy: the model, and with it its first loadData, is created on the first
        // access below, not by this line.
        val viewModel: NewsListViewModel by viewModels(factoryProducer = viewModelFactory)
        this.viewModel = viewModel
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and a recreated
        // view gets the latest state replayed.
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(2131492954, container, false)
        val detailsView = DetailsLayoutBinding.bind(
            ViewBindings.findChildViewById(rootView, R.id.report_details)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.report_details))
        )
        val listView = ViewBindings.findChildViewById(rootView, R.id.news_list) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.news_list))
        val swipeRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipe_container) as SwipeRefreshLayout?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.swipe_container))
        // Only checked for presence; this view is not kept in the binding.
        ViewBindings.findChildViewById(rootView, R.id.navigation) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.navigation))

        binding = NewsListBinding(rootView as RelativeLayout, detailsView, listView, swipeRefreshLayout)

        presenter = EmptyStateController(detailsView, this)
        presenter.setState(0)

        swipeRefreshLayout.setColorSchemeResources(
            2131099706,
            2131099900,
            2131099681,
            2131099970
        )
        swipeRefreshLayout.setOnRefreshListener(this)

        listView.layoutManager = LinearLayoutManager(inflater.context)
        listView.setHasFixedSize(true)
        listView.addItemDecoration(DividerItemDecoration(inflater.context))

        // Rows come from three blocks in this order: one dummy item, the message list, then the
        // news entries. The two fields keep references to the last two blocks so StateObserver can
        // replace the entries without searching the collection.
        adapter = FeedAdapter().apply {
            val messages = MessageList()
            messageList = messages
            val entries = SectionItems<NewsEntry>()
            sectionItems = entries
            collection = ItemAdapter<Any?>().apply {
                add(ItemWrapper("dummy-item-cookie"))
                add(messages)
                add(entries)
            }
            addDelegate(DummyItemDelegate())
            addDelegate(HeaderDelegate())
            addDelegate(TextItemDelegate())
            addDelegate(NewsAdapter(this@NewsListFragment))
        }
        listView.adapter = adapter

        return rootView
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131623943, menu)
        // The !! throws if the feed item has no submenu; clearing it keeps entries from doubling
        // when the menu is built again.
        val subMenu = menu.findItem(R.id.news_entry_feeds).subMenu!!
        subMenu.clear()
        val viewModel = viewModel ?: throw AssertionError("viewModel is null in onOptionsItemSelected")
        // One checkable entry per configured feed, identified by its index
        viewModel.feeds.forEachIndexed { index, feed ->
            val item = subMenu.add(478347, index, index, feed.longName.localize())
            item.isCheckable = true
            item.isChecked = NewsListViewModel.isFeedEnabled(feed)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Group 478347 is the group given to the feed entries in onCreateOptionsMenu, and each
        // item id is that feed's index in viewModel.feeds.
        if (item.groupId == 478347 && item.isCheckable) {
            val viewModel = viewModel ?: throw AssertionError("viewModel is null in onOptionsItemSelected")

            // Update checkbox state
            item.isChecked = !item.isChecked

            var hasChanged = true

            val feedIndex = item.itemId
            val isEnabled = item.isChecked

            viewModel.feeds.let { feeds ->
                val feed = feeds[feedIndex]
                // The preference is written, and the list reloaded, only when the new checked
                // state differs from the stored one. For example, unchecking a feed with no stored
                // value (enabled by default) writes false and reloads with the loading screen,
                // since isRefresh is false.
                if (NewsListViewModel.isFeedEnabled(feed) != isEnabled) {
                    App.instance.prefs.putBoolean(NewsListViewModel.PREF_FEED_ENABLED_PREFIX + feed.id, isEnabled)
                } else {
                    hasChanged = false
                }
            }

            if (hasChanged) {
                viewModel.loadData(false)
            }

            return true
        }
        // Items outside the feed group are not handled here.
        return false
    }

    override fun onRetryClicked(v: View) {
        viewModel?.loadData(false)
    }

    override fun onRefresh() {
        Analytics.onRefresh()
        // With true, loadData emits no Loading state, so the swipe spinner is the only progress
        // shown.
        viewModel?.loadData(true)
    }

    private class StateObserver(private val fragment: NewsListFragment) : Observer<NewsListViewModel.LoadState> {
        override fun onChanged(value: NewsListViewModel.LoadState) {
            when (value) {
                is NewsListViewModel.LoadState.Loading -> {
                    // While a swipe refresh runs, the spinner already shows progress, so the
                    // loading screen is not put over the list.
                    if (!fragment.binding.swipeContainer.isRefreshing) {
                        fragment.presenter.setState(EmptyStateController.STATE_LOADING)
                    }
                }
                is NewsListViewModel.LoadState.LoadedState -> {
                    fragment.binding.swipeContainer.isRefreshing = false
                    // Only a load with no items and no failed feed counts as empty. If one feed
                    // failed and the others returned nothing, hasMore is true and the content view
                    // is shown with an empty list.
                    if (!value.hasMore && value.items.isEmpty()) {
                        fragment.presenter.setState(EmptyStateController.STATE_EMPTY)
                    } else {
                        fragment.presenter.setState(EmptyStateController.STATE_CONTENT)
                        // sectionItems is set in onCreateView, which runs before this observer is
                        // registered.
                        fragment.adapter.sectionItems!!.setItems(value.items)
                    }
                }
                is NewsListViewModel.LoadState.Error -> {
                    fragment.binding.swipeContainer.isRefreshing = false
                    fragment.presenter.setState(EmptyStateController.STATE_ERROR)
                }
            }
        }
    }

    private inner class FeedAdapter : DelegationAdapter<ItemAdapter<*>>() {
        var messageList: MessageList? = null
        var sectionItems: SectionItems<NewsEntry>? = null
    }
}

/**
 * The factory producer of NewsListFragment's view model: the model reads the feeds of the region
 * that the fragment's route names, so it is built with that region id.
 */
class ViewModelFactory(private val fragment: NewsListFragment) : () -> ViewModelProvider.Factory {

    /**
     * Builds a new factory on each call; the initializer reads mainActivity only when the model is
     * first created.
     */
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer { NewsListViewModel(fragment.mainActivity.regionId) }
    }
}
