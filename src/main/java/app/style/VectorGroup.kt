/*
 * Group node of a vector drawing tree that keeps a transform, an optional clip path and ordered
 * children, and draws those children inside a canvas save and restore. The matrix and clip path
 * are rebuilt lazily in draw, only when their dirty flags are set. Writing the transform fields
 * does not set matrixDirty, so callers must set it for a change to show. Children added through
 * addChildAt receive childListener, which merges their colors into this group's tint and forwards
 * the change to this group's own listener, so changes bubble up the tree.
 */
package app.style

import app.ui4.CanvasSaves

import graphics.ColorTokens
import graphics.Matrix
import graphics.Path
import graphics.PathFactory
import graphics.SolidColor

import drawing.DrawCache
import drawing.DrawScope

public class VectorGroup : VectorNode() {
	@JvmField
	public val children: ArrayList<VectorNode> = ArrayList()

	@JvmField
	public var isStatic: Boolean = true

	@JvmField
	public var tint: Long = ColorTokens.Unspecified
	@JvmField
	public var clipPathData: List<PathNode> = emptyList()

	/**
	 * Starts true, so the first draw builds the clip path.
	 */
	@JvmField
	public var clipPathDirty: Boolean = true

	@JvmField
	public var invalidateListener: ((VectorNode) -> Unit)? = null
	@JvmField
	public val childListener: (VectorNode) -> Unit

	@JvmField
	public var name: String = ""

	@JvmField
	public var rotation: Float = 0f

	@JvmField
	public var pivotX: Float = 0f

	@JvmField
	public var pivotY: Float = 0f

	@JvmField
	public var scaleX: Float = 1.0f

	@JvmField
	public var scaleY: Float = 1.0f

	@JvmField
	public var translationX: Float = 0f

	@JvmField
	public var translationY: Float = 0f

	@JvmField
	public var matrix: FloatArray? = null

	@JvmField
	public var path: Path? = null

	@JvmField
	public var matrixDirty: Boolean = true

	/**
	 * Built once and given to every child, so this group learns of a child's change before its own
	 * listener does.
	 */
	init {
		childListener = { child: VectorNode ->
			updateFromChild(child)
			if (this.invalidateListener != null) {
				this.invalidateListener!!.invoke(child)
			}
		}
	}

	override fun draw(drawScope: DrawScope) {
		if (this.matrixDirty) {
			var m = matrix
			if (m == null) {
				m = Matrix.create()
				matrix = m
			} else {
				Matrix.reset(m)
			}
			// The steps move the pivot to the origin, scale, rotate and move it back. With pivot
			// (10,10), scale 2 and no rotation, the pivot stays at (10,10) and (20,10) maps to
			// (30,10).
			Matrix.translate(m, translationX + pivotX, translationY + pivotY, 0f)
			Matrix.rotate(m, rotation)
			Matrix.scale(m, scaleX, scaleY, 1f)
			Matrix.translate(m, -pivotX, -pivotY, 0f)
			matrixDirty = false
		}
		if (clipPathDirty) {
			// With no clip data, no path is built and draw skips clipping.
			if (!clipPathData.isEmpty()) {
				path = path ?: PathFactory.create()
				PathBuilder.buildPath(clipPathData, path!!)
			}
			clipPathDirty = false
		}

		val context: DrawCache.DrawContext = drawScope.drawContext
		// The count is taken before save, so the finally block can return the canvas to its
		// earlier state even if a child throws.
		val saveCount = context.saveCount()
		context.canvas().save()
		try {
			val drawParams = context.drawParams
			val m = matrix

			// Apply the matrix if it is specified
			if (m != null) {
				drawParams.context.canvas().transform(m)
			}
			if (!clipPathData.isEmpty() && path != null) {
				drawParams.context.canvas().clipPath(this.path!!, 1)
			}
			var i = 0
			// The size is read once, so children added during this pass are not drawn until the
			// next one.
			val count: Int = this.children.size
			while (i < count) {
				this.children.get(i++).draw(drawScope)
			}
		} finally {
			CanvasSaves.restore(context, saveCount)
		}
	}

	override fun getListener(): ((VectorNode) -> Unit)? {
		return this.invalidateListener
	}

	override fun setListener(listener: (VectorNode) -> Unit) {
		this.invalidateListener = listener
	}

	/**
	 * An index below the size replaces the child at that index and does not insert. Any larger
	 * index appends at the end. The node's colors are then merged, it gets childListener, and the
	 * group is invalidated.
	 */
	public fun addChildAt(index: Int, node: VectorNode) {
		if (index < this.children.size) {
			this.children.set(index, node)
		} else {
			this.children.add(node)
		}
		updateFromChild(node)
		node.setListener(this.childListener)
		invalidate()
	}

	/**
	 * Only red, green and blue are compared. Merging red into an unspecified tint sets red; the
	 * same red at another alpha changes nothing; merging blue next makes the group non-static and
	 * clears the tint.
	 */
	public fun mergeTint(newColor: Long) {
		if (!this.isStatic) {
			return
		}
		// 16 is the raw value of an unspecified color
		if (newColor != 16L) {
			if (this.tint == 16L) {
				this.tint = newColor
			} else if (ColorTokens.red(this.tint) != ColorTokens.red(newColor) || ColorTokens.green(
					this.tint
				) != ColorTokens.green(newColor) || ColorTokens.blue(this.tint) != ColorTokens.blue(
					newColor
				)
			) {
				this.isStatic = false
				this.tint = ColorTokens.Unspecified
			}
		}
	}

	/**
	 * Null brushes are skipped. A solid fill or stroke is merged into the tint; any other brush,
	 * or a non-static child group, turns this group non-static.
	 */
	public fun updateFromChild(child: VectorNode) {
		if (child is VectorPath) {
			val fillBrush = child.fillBrush
			if (this.isStatic && fillBrush != null) {
				if (fillBrush is SolidColor) {
					val color = fillBrush
					mergeTint(color.value)
				} else {
					this.isStatic = false
					this.tint = ColorTokens.Unspecified
				}
			}
			val strokeBrush = child.strokeBrush
			if (this.isStatic && strokeBrush != null) {
				if (strokeBrush is SolidColor) {
					val color2 = strokeBrush
					mergeTint(color2.value)
					return
				}
				this.isStatic = false
				this.tint = ColorTokens.Unspecified
			}
		} else if (child is VectorGroup) {
			val childGroup = child
			if (childGroup.isStatic && this.isStatic) {
				mergeTint(childGroup.tint)
			} else {
				this.isStatic = false
				this.tint = ColorTokens.Unspecified
			}
		}
	}

	/**
	 * Each child's text is written on its own tab-prefixed line; deeper levels get no extra
	 * indent.
	 */
	public override fun toString(): String {
		val sb = StringBuilder()
		sb.append("VGroup: ").append(this.name)
		for (child in this.children) {
			sb.append("\t").append(child.toString()).append("\n")
		}
		return sb.toString()
	}
}
