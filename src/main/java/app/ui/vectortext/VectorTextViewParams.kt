/*
 * Bundles optional settings for a text view's compound drawables. Each side can be set either as a
 * drawable resource id or as a Drawable. Alongside these are pixel or dimension-resource sizes,
 * padding, a tint color, a content description and a layout-direction flag. Every value except the
 * mutable isRtlLayout defaults to null or empty, so callers set only what they need.
 */
package app.ui.vectortext

import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.Px

data class VectorTextViewParams(
    @get:DrawableRes open val drawableStartRes: Int? = null,
    @get:DrawableRes open val drawableEndRes: Int? = null,
    @get:DrawableRes open val drawableBottomRes: Int? = null,
    @get:DrawableRes open val drawableTopRes: Int? = null,
    open val drawableStart: Drawable? = null,
    open val drawableEnd: Drawable? = null,
    open val drawableBottom: Drawable? = null,
    open val drawableTop: Drawable? = null,
    var isRtlLayout: Boolean = false,
    open val contentDescription: CharSequence = "",
    @get:Px open val compoundDrawablePadding: Int? = null,
    @get:Px open val iconWidth: Int? = null,
    @get:Px open val iconHeight: Int? = null,
    @get:DimenRes open val compoundDrawablePaddingRes: Int? = null,
    @get:ColorInt open val tintColor: Int? = null,
    @get:DimenRes open val widthRes: Int? = null,
    @get:DimenRes open val heightRes: Int? = null,
    @get:DimenRes open val squareSizeRes: Int? = null,
)
