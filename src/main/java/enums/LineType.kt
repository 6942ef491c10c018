package enums

/**
 * Kind of a route line: the regular (reference) line, an unusual variant, or a depot run.
 */
enum class LineType {
    /**
     * The order of the constants fixes their ordinals and compareTo, so reordering them changes
     * both.
     */
    REFERENCE,
    UNUSUAL,
    DEPOT
}
