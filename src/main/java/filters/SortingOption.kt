package filters

/**
 * The order of the mobility stations list. Saved in the screen's SavedStateHandle.
 */
enum class SortingOption {
    /**
     * Saved by name, so renaming an entry breaks restoring the saved order.
     */
    Distance,
    Alphabetical
}
