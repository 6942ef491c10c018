package effects

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

/**
 * Tints a list's overscroll glow through RecyclerView's public edge-effect factory. Setting a
 * factory makes RecyclerView drop the glows it has already made, so the next overscroll builds
 * them again in the new colour.
 */
object EdgeEffects {
    @JvmStatic
    fun setTint(recyclerView: RecyclerView, tint: Int) {
        // This replaces any earlier factory, so the last tint set wins.
        recyclerView.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            // Called for each edge as RecyclerView needs a glow, and each glow gets the tint.
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
                EdgeEffect(view.context).apply { color = tint }
        }
    }
}
