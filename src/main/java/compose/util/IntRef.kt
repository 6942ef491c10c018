/*
 * A mutable Int box, so several holders share and update one value.
 */
package compose.util

class IntRef(@JvmField var value: Int = 0) {
	override fun toString(): String {
		return "IntRef(element = $value)@${hashCode().toString(16)}"
	}
}
