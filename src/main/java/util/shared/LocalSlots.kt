package util.shared

object LocalSlots {
    /**
     * Reading this field from another class triggers the object initializer below.
     */
    @JvmField val defaultIndex = 0

    init {
        // Four thread-local slots are created here; the array itself is not kept.
        val cacheSlots = Array(4) { ThreadLocal<Any?>() }
    }
}
