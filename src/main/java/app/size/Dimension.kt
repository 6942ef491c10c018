/*
 * Models one dimension as a sealed choice between an undefined singleton and a strictly positive
 * pixel count that is compared by value.
 */
package app.size

/**
 * A dimension: either a positive number of pixels or undefined.
 */
sealed class Dimension {

    object Undefined : Dimension() {
        override fun toString(): String = "Dimension.Undefined"
    }

    class Pixels(val px: Int) : Dimension() {
        init {
            // A zero or negative count throws IllegalArgumentException at construction.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Pixels && px == other.px
        }

        override fun hashCode(): Int {
            return px
        }

        override fun toString(): String {
            return px.toString()
        }
    }
}
