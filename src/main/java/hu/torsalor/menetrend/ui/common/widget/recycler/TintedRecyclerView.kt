/*
 * Keeps an edge-effect tint on a ClippingRecyclerView: setTintColor stores it and applies it
 * through EdgeEffects.setTint, and later layouts and clip-to-padding changes apply the stored tint
 * again.
 */
package hu.torsalor.menetrend.ui.common.widget.recycler

import android.content.Context
import android.util.AttributeSet

import effects.EdgeEffects

class TintedRecyclerView @JvmOverloads constructor(
    context: Context,
    r: AttributeSet?,
) : ClippingRecyclerView(context, r) {
    /**
     * Null until setTintColor is called; while it is null, layout and clipping changes apply no
     * tint.
     */
    private var tint: Int? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (tint != null) {
            EdgeEffects.setTint(this, tint!!)
        }
    }

    override fun setClipToPadding(clipToPadding: Boolean) {
        super.setClipToPadding(clipToPadding)
        if (tint != null) {
            EdgeEffects.setTint(this, tint!!)
        }
    }

    fun setTintColor(tint: Int) {
        this.tint = tint
        EdgeEffects.setTint(this, tint)
    }
}
