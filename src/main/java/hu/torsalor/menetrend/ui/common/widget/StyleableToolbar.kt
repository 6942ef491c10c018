/*
 * A Toolbar that paints its title, subtitle, navigation icon and action menu icons in one tint
 * color. Until setTintColor is first called, the color is null and nothing is tinted. Once the
 * color is set, it is applied at once and again on each layout to every ActionMenuView child, and
 * setNavigationIcon tints icons set later. tintMenuItems walks menu views recursively and colors
 * item icons and image views with SRC_ATOP. getNavButtonView reaches the navigation button through
 * Toolbar's non-public getter.
 */
package hu.torsalor.menetrend.ui.common.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.DrawableCompat

import hu.torsalor.menetrend.R

import androidx.appcompat.widget.AppCompatImageView

class StyleableToolbar : Toolbar {

    // region Constructors

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        R.attr.styleableToolbarStyle
    )

    // endregion

    // region Overrides

    override fun onLayout(
        changed: Boolean,
        left: Int, top: Int, right: Int, bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Repeated on every layout, so the menu item views present at that point get the color
        // too, including ones added after setTintColor.
        tintColor?.let { tintColor ->
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is ActionMenuView) {
                    tintMenuItems(child, tintColor)
                }
            }
        }
    }

    override fun setNavigationIcon(drawable: Drawable?) {
        val tintColor = tintColor
        if (tintColor != null && drawable != null) {
            // mutate keeps the tint off other drawables that share the same resource state, and
            // wrap gives DrawableCompat a drawable it can tint.
            val wrapped = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTint(wrapped, tintColor)
            super.setNavigationIcon(wrapped)
        } else {
            super.setNavigationIcon(drawable)
        }
    }

    // endregion

    // region Utility

    fun setTintColor(tintColor: Int) {
        val currentTintColor = this.tintColor
        // Setting the same color twice does nothing. The first call always goes on, because the
        // color starts out null.
        if (currentTintColor != null && currentTintColor == tintColor) return

        // Stored before the icon is reassigned below, because that assignment goes through the
        // setNavigationIcon override, which reads this field.
        this.tintColor = tintColor

        setTitleTextColor(tintColor)
        setSubtitleTextColor(tintColor)

        navigationIcon?.apply {
            val wrapped = DrawableCompat.wrap(mutate())
            DrawableCompat.setTint(wrapped, tintColor)
            navigationIcon = wrapped
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ActionMenuView) {
                tintMenuItems(child, tintColor)
            }
        }
    }

    /**
     * The navigation (up) button as Toolbar holds it, or null until a navigation icon or
     * description creates it (MainActivity sets the description first). Toolbar keeps its own
     * getter for it package-private, so that getter is called by reflection.
     */
    fun getNavButtonView(): View? =
        Toolbar::class.java.getDeclaredMethod("getNavButtonView").apply { isAccessible = true }.invoke(this) as View?

    // endregion

    // region Attributes

    private var tintColor: Int? = null

    // endregion

    // region Companions

    companion object {
        internal fun tintMenuItems(view: ActionMenuView, tintColor: Int) {
            for (i in 0 until view.childCount) {
                // Nested menu views are entered, and children of any type not matched below are
                // left as they are.
                when (val child = view.getChildAt(i)) {
                    // region ActionMenuView

                    is ActionMenuView -> {
                        tintMenuItems(child, tintColor)
                    }

                    // endregion

                    // region ActionMenuItemView

                    is ActionMenuItemView -> {
                        // An item's icon is one of its compound drawables. SRC_ATOP colors only
                        // the icon's drawn pixels, so its shape is kept.
                        child.compoundDrawables
                            .filterNotNull()
                            .forEach { drawable ->
                                drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                                    tintColor,
                                    BlendModeCompat.SRC_ATOP
                                )
                            }
                    }

                    // endregion

                    is AppCompatImageView -> {
                        // Image views in the menu get the same SRC_ATOP tint through their own
                        // color filter.
                        child.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
        }
    }

    // endregion
}
