package oneshot

/**
 * If value itself is null, take returns null even on the first call.
 */
class OneShot<T>(val value: T) {
    private var consumed = false

    /**
     * Returns the [value], but only the first time it's called.
     * After the first call, it returns null.
     */
    fun take(): T? =
        if (!consumed) {
            consumed = true
            value
        } else {
            null
        }
}
