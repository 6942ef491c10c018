/*
 * Loads and merges the entries of a region's enabled RSS feeds and publishes the outcome as a
 * LoadState through LiveData. The feed list is read from configuration at construction, and init
 * starts the first load, so observers get a state without asking.
 */
package information.rss

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.config.entities.data.InformationConfig.RssNewsConfig.RssFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import news.feed.NewsEntry
import news.feed.RssParser
import java.io.IOException

class NewsListViewModel(regionId: String) : ViewModel() {
    sealed class LoadState {
        data object Loading : LoadState()
        class LoadedState(val items: ArrayList<NewsEntry>, val hasMore: Boolean) : LoadState()
        data object Error : LoadState()
    }

    /**
     * The !! throws if the region has no feed list.
     */
    val feeds: List<RssFeed> = ConfigManager.getDataConfig().findRegion(regionId).informationConfig.rssFeeds.rssFeeds!!
    val state = MutableLiveData<LoadState>()

    init {
        loadData(false)
    }

    /**
     * Feeds are fetched one after another on the IO dispatcher, and only an IOException is caught
     * per feed. With 3 enabled feeds and 1 failing: ok = 2, failed = 1, giving LoadedState(items,
     * hasMore = true). If all fail, the state is Error. With no enabled feeds, ok = failed = 0,
     * giving an empty LoadedState.
     */
    fun loadData(isRefresh: Boolean) = viewModelScope.launch(Dispatchers.Main) {
        if (!isRefresh) state.value = LoadState.Loading
        val items = ArrayList<NewsEntry>()
        var ok = 0
        var failed = 0
        withContext(Dispatchers.IO) {
            for (feed in feeds) {
                if (isFeedEnabled(feed)) {
                    try {
                        items.addAll(
                            RssParser.fetchNews(
                                feed.shortName.localize(),
                                feed.url.localize()
                            )
                        )
                        ++ok
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ++failed
                    }
                }
            }
            // Newest entries first
            if (items.size > 1) items.sortWith(compareByDescending { it.date })
        }

        if (ok > 0 || failed == 0) {
            state.value = LoadState.LoadedState(items, failed > 0)
        } else {
            state.value = LoadState.Error
        }
    }

    companion object {
        internal const val PREF_FEED_ENABLED_PREFIX: String = "news_feed_enabled_"

        /**
         * A feed counts as enabled until false is stored under the prefix plus its id.
         */
        fun isFeedEnabled(feed: RssFeed): Boolean {
            return App.instance.prefs.getBoolean(PREF_FEED_ENABLED_PREFIX + feed.id, true)
        }
    }
}
