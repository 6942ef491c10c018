package filters

/**
 * One filter chip of the mobility stations screen. With no option enabled, every type is shown.
 */
class FilterOption(val type: FilterOptionType, var enabled: Boolean) {

    /** Set after each reload when the request behind this type failed. */
    var hasError: Boolean = false
}
