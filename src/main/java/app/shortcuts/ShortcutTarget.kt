/*
 * Describes the items that can become launcher shortcuts: per-region entries, region variants and
 * three fixed app-icon entries, each with an id, a title and an icon resource id. The bitmap
 * getter renders a new bitmap on every access.
 */
package app.shortcuts

import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import hu.torsalor.menetrend.App
import kotlin.math.roundToInt

sealed class ShortcutTarget(val id: String, val title: String, val iconResId: Int) {

    /**
     * The launcher icon that DynamicShortcuts.createIcon makes for this target (a mipmap or the
     * region's tinted bitmap), drawn at 48dp for the settings list.
     */
    val iconBitmap: Bitmap
        get() {
            // Converts 48dp to whole pixels using the display density; for example, density 2.75
            // gives 132 px.
            val pixels = (App.getInstance().resources.displayMetrics.density * 48f).roundToInt()
            return DynamicShortcuts.createIcon(this).loadDrawable(App.getInstance())!!.toBitmap(pixels, pixels)
        }

    class RegionShortcut(
        val regionId: String,
        title: String,
        val sortOrder: Int,
    ) : ShortcutTarget("region-$regionId", title, 0), ShortcutIdProvider {
        override fun shortcutId(): String = regionId
    }

    /**
     * The id embeds the variant as text, so a null variant yields an id ending in "-null".
     */
    class RegionVariantShortcut(
        val regionId: String,
        title: String,
        val variant: String?,
    ) : ShortcutTarget("region-$regionId-$variant", title, 0), ShortcutIdProvider {
        /**
         * Returns the bare region id, so a region and each of its variants report the same
         * shortcutId.
         */
        override fun shortcutId(): String = regionId
    }

    object AltIconOneShortcut : ShortcutTarget("alt-icon-1", "Menetrend", 0), ShortcutItem
    object AltIconTwoShortcut : ShortcutTarget("alt-icon-2", "Menetrend", 2131886508), ShortcutItem
    object AltIconThreeShortcut : ShortcutTarget("alt-icon-3", "Menetrend", 2131886508), ShortcutItem


    interface ShortcutIdProvider {
        fun shortcutId(): String
    }

    interface ShortcutItem
}
