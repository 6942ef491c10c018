/*
 * Identifies a feed by its id string alone: two feeds are equal when their ids match, and hashCode
 * uses the same id, so sets and maps agree.
 */
package transit.impl.vegas.model

import androidx.annotation.Keep

internal class NativeFeed @Keep constructor(
    val id: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NativeFeed) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        return true
    }

    override fun hashCode() = id.hashCode()

    override fun toString(): String {
        return "NativeFeed(id=$id)"
    }
}
