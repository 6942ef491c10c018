/*
 * Renders NewsEntry items as three-line rows and opens an entry's link in the in-app browser on
 * tap. createViewHolder checks that all three text children exist. bindItem stores the entry on
 * the holder and fills the texts, and the holder's click handler reads that stored entry back, so
 * a row must be bound before it can be clicked. Clicks are wired only when a NewsListFragment is
 * supplied.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import analytics.Analytics
import app.api.DateFormatUtils
import app.browser.InAppBrowser
import information.rss.NewsListFragment
import news.feed.NewsEntry
import ui.binding.ThreeTextBinding
import hu.torsalor.menetrend.R

class NewsAdapter(private val listener: NewsListFragment) : ItemBinder() {

    override fun isForItem(item: Any): Boolean {
        return item is NewsEntry
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(R.layout.item_popup, parent, false)
        // missingId advances with each lookup, so the exception names the first text child that
        // was not found.
        var missingId = 2131296553
        val titleText = ViewBindings.findChildViewById(view, 2131296553) as TextView?
        if (titleText != null) {
            missingId = 2131296579
            val subtitleText = ViewBindings.findChildViewById(view, 2131296579) as TextView?
            if (subtitleText != null) {
                missingId = 2131297123
                val footerText = ViewBindings.findChildViewById(view, 2131297123) as TextView?
                if (footerText != null) {
                    val binding = ThreeTextBinding(view as RelativeLayout, titleText, subtitleText, footerText)
                    return NewsViewHolder(binding, listener)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val viewHolder = holder as NewsViewHolder
        val newsItem = item as NewsEntry
        viewHolder.item = newsItem
        viewHolder.binding.apply {
            // The headline goes into footerText, while titleText receives the date line built
            // below.
            footerText.text = newsItem.title
            // Produces text such as "<day and weekday> • <source>"; the non-breaking spaces keep
            // the bullet joined to its neighbours so a line wrap cannot separate them.
            titleText.text = "${DateFormatUtils.formatDayAndWeekDay(newsItem.date)}\u00A0\u2022\u00A0${newsItem.source}"
            val description = newsItem.description
            // Null and empty descriptions both hide the subtitle with GONE, so it takes no space;
            // VISIBLE is set again here because a reused holder may come from a row that hid it.
            if (description != null && description.isNotEmpty()) {
                subtitleText.text = newsItem.description
                subtitleText.visibility = View.VISIBLE
            } else {
                subtitleText.visibility = View.GONE
            }
        }
    }

    class NewsViewHolder(val binding: ThreeTextBinding,
                         val listener: NewsListFragment?) : BaseViewHolder(binding.rootView, 0), View.OnClickListener {
        init {
            if (listener != null) {
                binding.rootView.setOnClickListener(this)
            }
        }

        /**
         * Set on every bind and null until the first one; onClick's !! depends on a bind having
         * happened.
         */
        var item: NewsEntry? = null

        override fun onClick(v: View) {
            listener?.apply {
                val entry = item!!
                Analytics.onListItemClick("news")
                val url = entry.url
                // A null or empty URL does nothing, and the browser opens only while the fragment
                // is attached to an activity.
                if (url != null && url.isNotEmpty()) {
                    activity?.let { InAppBrowser.open(it, Uri.parse(url)) }
                }
            }
        }
    }

}
