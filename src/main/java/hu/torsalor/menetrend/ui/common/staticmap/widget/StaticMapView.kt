package hu.torsalor.menetrend.ui.common.staticmap.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.staticmap.StaticMapData
import app.staticmap2.loadBaseLayer
import kotlinx.coroutines.launch
import maps.Attribution

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StaticMapView(context: Context, attrs: AttributeSet?) : MayBeInteractiveMapView(context, attrs) {

    /**
     * The default alignment is RIGHT, set by the observer below.
     */
    enum class Alignment {
        LEFT,
        CENTER,
        RIGHT,
    }

    // region Attributes

    private var alignment: Alignment by AlignmentObserver()

    /** The map shown; null until the list or the card binds one. */
    var data: StaticMapData? = null
        private set

    private var attributionClickListener: AttributionClickListener? = null

    /** The rendered map for [data], drawn over the whole view; null until it has been rendered. */
    var baseLayerBitmap: Bitmap? = null

    /** Whether a render of [data] has been asked for, so one is not asked for twice. */
    var baseLayerRequested = false

    // endregion

    /**
     * Receives a tap on the map's attribution with the map and its attributions, so the screen can
     * list them.
     */
    interface AttributionClickListener {
        fun onAttributionClick(map: StaticMapData, attributions: List<Attribution>)
    }

    fun setAttributionPosition(position: Alignment) {
        alignment = position
    }

    fun setAttributionClickListener(listener: AttributionClickListener?) {
        attributionClickListener = listener
    }

    /**
     * A new map drops the bitmap of the old one, so a recycled row never shows the map it held
     * before; the same map again keeps it. The layout it asks for renders the new map.
     */
    fun setData(data: StaticMapData) {
        if (data == this.data) return
        this.data = data
        baseLayerBitmap = null
        baseLayerRequested = false
        invalidate()
        requestLayout()
    }

    /**
     * Laid out, the view has the size the map is rendered at: the render of [data] is asked for
     * once, on the lifecycle of the screen that holds the view.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val map = data ?: return
        val owner = findViewTreeLifecycleOwner() ?: return
        if (baseLayerRequested || width == 0 || height == 0) return
        baseLayerRequested = true
        owner.lifecycleScope.launch { loadBaseLayer(this@StaticMapView, map) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = baseLayerBitmap ?: return
        canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
        if (data?.attributions.isNullOrEmpty()) return
        val mark = attributionMark()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = mark.height() * 0.8f; textAlign = Paint.Align.CENTER }
        canvas.drawText("\u24d8", mark.exactCenterX(), mark.bottom - mark.height() * 0.2f, paint)
    }

    /** The attribution mark's square (24 dp) in the bottom corner that [alignment] names. */
    private fun attributionMark(): Rect {
        val size = (24 * resources.displayMetrics.density).toInt()
        val left = when (alignment) {
            Alignment.LEFT -> 0
            Alignment.CENTER -> (width - size) / 2
            Alignment.RIGHT -> width - size
        }
        return Rect(left, height - size, left + size, height)
    }

    /**
     * A tap on the attribution mark lists the map's attributions through [attributionClickListener];
     * other taps go to the view's own click.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val map = data
        val listener = attributionClickListener
        if (map != null && listener != null && !map.attributions.isNullOrEmpty()
            && attributionMark().contains(event.x.toInt(), event.y.toInt())) {
            if (event.action == MotionEvent.ACTION_UP) listener.onAttributionClick(map, map.attributions)
            return true
        }
        return super.onTouchEvent(event)
    }

    // region Inner classes

    // Redraws the map whenever the alignment changes.
    private inner class AlignmentObserver :
        ObservableProperty<Alignment>(Alignment.RIGHT) {
        // Invalidating only on a real change avoids redundant redraws when the same alignment is
        // assigned again.
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Alignment,
            newValue: Alignment,
        ) {
            if (oldValue != newValue) {
                invalidate()
            }
        }
    }

    // endregion
}
