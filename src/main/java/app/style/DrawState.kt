/*
 * Mutable per-draw state: brush, pen and scope slots, start time, a frame counter and one
 * DrawCache per instance.
 */
package app.style

import graphics.BrushPaint
import graphics.Pen

import drawing.DrawCache
import drawing.DrawScope

public class DrawState {
	@JvmField var brush: BrushPaint? = null
	@JvmField var pen: Pen? = null
	@JvmField var drawScope: DrawScope? = null
	@JvmField var startTime = 0L

	@JvmField var frameCount = 0

	@JvmField val drawCache = DrawCache()
}
