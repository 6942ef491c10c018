package util.shared

/**
 * The companion initializer forces LocalSlots to initialize before maxValue and nearMinValue are
 * assigned.
 */
class Bounds : Comparable<Bounds> {
    override fun compareTo(other: Bounds): Int {
        TODO("Not yet implemented")
    }

companion object {
    @JvmField val zeroIndex = 0

    init {
        // Reading this field makes LocalSlots run its initializer first.
        LocalSlots.defaultIndex
    }

    @JvmField val maxValue = 9223372036854775807
    @JvmField val nearMinValue = -9223372036854775805L

}

}
