/*
 * Binds BannerConfig items into a recycled banner layout for a delegate-based list adapter.
 * createViewHolder inflates the layout once and wires the details and dismiss buttons to click
 * listeners that receive the holder. bindItem then copies one config into that holder: it stores
 * it in config and sets the title, button visibility and labels, an image loaded asynchronously,
 * and optional colors. Every color goes through Color.parseColor, and any string it rejects is
 * skipped rather than failing the bind.
 */
package app.departure

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import app.map.ClickActionListener
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import androidx.core.view.ViewCompat
import favorites.FavoritesFragment
import hu.torsalor.menetrend.config.entities.data.BannerConfig
import ui.binding.BannerBinding
import hu.torsalor.menetrend.R

class BannerDelegate(val callback: FavoritesFragment) : ItemBinder() {
    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        // Both casts rely on isForItem having matched a BannerConfig and on this delegate's own
        // createViewHolder having built the holder; any other pairing throws ClassCastException.
        val bh = holder as BannerViewHolder
        val bc = item as BannerConfig
        bh.config = bc
        bh.binding.title.text = bc.summary.localize()

        // The details button is only shown when there is a URL for it, while the dismiss button
        // follows the dismissable flag.
        val btnVisibility = if (bc.detailsUrl != null) View.VISIBLE else View.GONE
        bh.binding.detailsButton.visibility = btnVisibility

        val dismissVisibility = if (bc.dismissable) View.VISIBLE
        else View.GONE
        bh.binding.dismissButton.visibility = dismissVisibility

        // Use the configured button labels, falling back to the default ones
        if (bc.detailsLabel != null)
            bh.binding.detailsButton.text = bc.detailsLabel.localize()
        else bh.binding.detailsButton.setText(R.string.action_details)

        if (bc.dismissLabel != null)
            bh.binding.dismissButton.text = bc.dismissLabel.localize()
        else bh.binding.dismissButton.setText(R.string.action_dismiss)

        // Set the image view
        val bindImage = bh.binding.image
        val url = bc.imageUrl
        if (url != null) {
            bindImage.visibility = View.VISIBLE
            val urlStr = url.localize()
            // Coil enqueues the request and returns at once, so the image reaches the view later
            // through ImageViewTarget, after bindItem has finished.
            bindImage.context.imageLoader.enqueue(request = ImageRequest.Builder(bindImage.context)
                .data(urlStr).target(ImageViewTarget(bindImage)).build())
        } else {
            // With no image URL the image view is hidden. The other branch shows it again.
            bindImage.visibility = View.GONE
        }

        // Try colors and set backgrounds; invalid colors are ignored
        BannerViewHolder.applyTextColorList(bh.binding.root, bc.backgroundColor)
        // A text color such as "#FF0000" parses to an opaque red Int and is set on the title. A
        // null or unparseable string leaves the title's current color untouched. The dismiss and
        // details colors below follow the same rule.
        bc.textColor?.let {
            try {
                Color.parseColor(it)
            } catch (ex: Exception) {
                null
            }
        }?.let { bh.binding.title.setTextColor(it) }
        BannerViewHolder.applyTextColorList(
            bh.binding.dismissButton,
            bc.dismissBackgroundColor
        )
        bc.dismissTextColor?.let {
            try {
                Color.parseColor(it)
            } catch (ex: Exception) {
                null
            }
        }?.let { bh.binding.dismissButton.setTextColor(it) }
        BannerViewHolder.applyTextColorList(bh.binding.detailsButton, bc.detailsBackgroundColor)
        bc.detailsTextColor?.let {
            try {
                Color.parseColor(it)
            } catch (ex: Exception) {
                null
            }
        }?.let { bh.binding.detailsButton.setTextColor(it) }
    }

    override fun isForItem(item: Any) = item is BannerConfig

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BannerViewHolder(
            BannerBinding.bind(inflater.inflate(R.layout.banner, parent, false)),
            callback
        )

    class BannerViewHolder(val binding: BannerBinding, @JvmField val listener: FavoritesFragment)
        : BaseViewHolder(binding.root, 0) {
        // Holds the last bound config, and the holder carrying it is what both button listeners in
        // init are given.
        @JvmField
        var config: BannerConfig? = null

        init {
            // Listeners are attached once per holder, not on every bind, so a recycled holder
            // keeps them and only config changes.
            binding.detailsButton.setOnClickListener(ActionClickListener(this, 0))
            binding.dismissButton.setOnClickListener(ClickActionListener(1, this))
        }

        companion object {
            /**
             * Sets a background tint, not a text color. The string is parsed into a one-entry
             * ColorStateList whose single state set is {0}, and that list is applied through
             * ViewCompat. Null input, or a string that parseColor rejects, returns before anything
             * is changed.
             */
            fun applyTextColorList(view: View, colorFromRGB: String?) {
                colorFromRGB ?: return
                val detailsBg = try {
                    intArrayOf(Color.parseColor(colorFromRGB))
                } catch (ex: Exception) {
                    return
                }
                val states = arrayOf(intArrayOf(0))
                val tint = ColorStateList(states, detailsBg)
                ViewCompat.setBackgroundTintList(view, tint)
            }
        }
    }
}
