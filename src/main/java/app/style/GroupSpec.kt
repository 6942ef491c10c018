/*
 * Immutable description of a vector group: name, rotation about a pivot, scale, translation and
 * clip path data, with defaults giving an identity transform.
 */
package app.style

/**
 * Specification for a vector group with transformation properties and child nodes.
 */
public class GroupSpec(
	@JvmField public val name: String = "",
	@JvmField public val rotation: Float = 0f,
	@JvmField public val pivotX: Float = 0f,
	@JvmField public val pivotY: Float = 0f,
	@JvmField public val scaleX: Float = 1f,
	@JvmField public val scaleY: Float = 1f,
	@JvmField public val translationX: Float = 0f,
	@JvmField public val translationY: Float = 0f,
	@JvmField public val clipPathData: List<PathNode> = emptyList(),
) {
	/**
	 * The only mutable part; it starts empty for every spec and is filled after construction.
	 */
	@JvmField public val children: MutableList<GroupChild> = ArrayList()
}
