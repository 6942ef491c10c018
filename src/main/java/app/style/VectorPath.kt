package app.style

import com.google.android.gms.internal.ads.PathDrawing

import graphics.Brush
import graphics.PathFactory
import graphics.PathMeasureWrapper

import drawing.DrawScope
import drawing.StrokeStyle

public class VectorPath : VectorNode() {
	@JvmField var pathData = emptyList<PathNode>()
	@JvmField var fillBrush: Brush? = null
	@JvmField var strokeBrush: Brush? = null
	@JvmField var alpha = 1f
	@JvmField var strokeAlpha = 1f
	@JvmField var strokeWidth = 0f
	@JvmField var strokeMiterLimit = 4f
	@JvmField var strokeLineCap = 0
	@JvmField var strokeLineJoin = 0
	@JvmField var trimStart = 0f // Proportion of the path to trim from start (0..1)
	@JvmField var trimEnd = 1f   // Proportion of the path to trim from end (0..1)
	@JvmField var trimOffset = 0f // Offset for trimming
	@JvmField var pathDirty = true // Flag to indicate trim path needs recalculation
	@JvmField var strokeDirty = true // Flag to indicate stroke style needs update
	@JvmField var needsRebuild = true

	@JvmField val renderPath = PathFactory.create()
	@JvmField var trimmedPath = renderPath

	/**
	 * Created lazily on the first trim, without synchronization, so it is only safe from a single
	 * thread.
	 */
	@JvmField val pathMeasure: Lazy<PathMeasureWrapper> =
		lazy(LazyThreadSafetyMode.NONE, PathMeasureFactory.FACTORY)

	@JvmField var strokeStyle: StrokeStyle? = null

	override fun draw(drawScope: DrawScope) {
		// A rebuild re-parses pathData and then re-trims. pathDirty alone only re-trims the
		// existing renderPath.
		if (needsRebuild) {
			PathBuilder.buildPath(pathData, renderPath)
			updateTrimmedPath()
		} else if (pathDirty) {
			updateTrimmedPath()
		}
		// Both flags are cleared whichever branch ran.
		needsRebuild = false
		pathDirty = false

		// Draw fill if brush is defined
		val server: Brush? = fillBrush
		if (server != null) {
			PathDrawing.drawPath(drawScope,
				trimmedPath,
				server, this.alpha, null)
		}

		// Draw stroke if brush is defined
		val service: Brush? = strokeBrush
		if (service != null) {
			var shape = strokeStyle

			// Update stroke style if needed or create it if null
			if (strokeDirty || shape == null) {
				shape = StrokeStyle(
					width = strokeWidth,
					miter = strokeMiterLimit,
					cap = strokeLineCap,
					join = strokeLineJoin
				)
				strokeStyle = shape
				strokeDirty = false
			}

			PathDrawing.drawPath(drawScope,
				trimmedPath,
				service, this.strokeAlpha, shape)
		}
	}

	public fun updateTrimmedPath() {
		// If no trimming needed, use original path

		if (trimStart == 0f && trimEnd == 1f) {
			trimmedPath = renderPath
			return
		}

		// Give the trimmed result its own path while it still shares renderPath
		if (trimmedPath == renderPath) {
			trimmedPath = PathFactory.create()
		} else {
			// Store the fill type before resetting
			val fillType = trimmedPath.getFillType()
			trimmedPath.reset()
			// Restore the fill type
			trimmedPath.setFillType(fillType)
		}

		// Measure the full path to cut the trimmed segments out of it
		val measure = pathMeasure.value
		measure.setPath(renderPath)
		val length = measure.length()

		// The modulo wraps the range around the path's end. With start 0.8, end 0.2 and offset
		// 0.1, start is 0.9·length and end is 0.3·length. Since start > end, the segments 0.9L..L
		// and 0..0.3L are drawn.
		val startDistance = length * ((trimStart + trimOffset) % 1f)
		val endDistance = length * ((trimEnd + trimOffset) % 1f)

		// trimEnd 1 with offset 0 wraps to 0. With trimStart 0.5 that gives start 0.5L and end 0,
		// so this branch draws 0.5L..L plus an empty segment.
		if (startDistance > endDistance) {
			val s = length
			// perform split at s and 0
			measure.getSegment(startDistance, s, trimmedPath)
			measure.getSegment(0f, endDistance, trimmedPath)
		} else {
			measure.getSegment(startDistance, endDistance, trimmedPath)
		}
	}

	override fun toString(): String {
		return renderPath.toString()
	}
}
