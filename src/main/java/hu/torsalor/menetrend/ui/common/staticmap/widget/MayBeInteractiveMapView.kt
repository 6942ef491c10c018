package hu.torsalor.menetrend.ui.common.staticmap.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view that a static map preview draws on: a plain [View] (the preview is a rendered bitmap, not a
 * live map), which [StaticMapView] extends with its attribution alignment.
 */
open class MayBeInteractiveMapView(context: Context, attrs: AttributeSet?) : View(context, attrs)
