/*
 * Immutable paint settings compared by value across all nine constructor fields. Each instance
 * also gets a uniqueId from a counter shared by the class; equals and hashCode ignore it, so two
 * equal params still carry different ids.
 */
package app.style

import app.ui4.HashCombiner

import graphics.BlendMode
import graphics.ColorTokens

import hashing.RegionKeys

import units.FloatCompare

public class PaintParams(
	@JvmField val name: String,
	@JvmField val positionX: Float,
	@JvmField val positionY: Float,
	@JvmField val offsetX: Float,
	@JvmField val offsetY: Float,
	@JvmField val root: VectorRoot,
	@JvmField val color: Long,
	@JvmField val blendMode: Int,
	@JvmField val antiAlias: Boolean,
) {
	/**
	 * Read and incremented under the shared lock, so instances built on different threads get
	 * distinct ids in creation order.
	 */
	@JvmField val uniqueId = synchronized(lock) { instanceCount++ }

	public class Lock

	companion object {
		@JvmField val lock = Lock()
		@JvmField var instanceCount = 0
	}

	/**
	 * Positions, color and blend mode are compared with their helper comparisons; offsets, name,
	 * root and antiAlias are compared directly.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PaintParams) return false

		if (name != other.name) return false
		if (!FloatCompare.areEqual(positionX, other.positionX)) return false
		if (!FloatCompare.areEqual(positionY, other.positionY)) return false
		if (offsetX != other.offsetX) return false
		if (offsetY != other.offsetY) return false
		if (root != other.root) return false
		if (!ColorTokens.areEqual(color, other.color)) return false
		if (!BlendMode.areEqual(blendMode, other.blendMode)) return false
		if (antiAlias != other.antiAlias) return false

		return true
	}

	/**
	 * Each field is folded in declaration order with multiplier 31; floats go through RegionKeys,
	 * the color through HashCombiner, and blendMode is added as its raw int.
	 */
	override fun hashCode(): Int {
		var result = name.hashCode() * 31
		result = RegionKeys.combine(positionX, result, 31)
		result = RegionKeys.combine(positionY, result, 31)
		result = RegionKeys.combine(offsetX, result, 31)
		result = RegionKeys.combine(offsetY, result, 31)
		result = (root.hashCode() + result) * 31
		result = (HashCombiner.combine(color, result, 31) + blendMode) * 31
		result = result + antiAlias.hashCode()
		return result
	}
}
