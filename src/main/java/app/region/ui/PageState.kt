package app.region.ui

/**
 * Where the region step of onboarding stands: choosing regions (PENDING), downloading the chosen
 * ones (IN_PROGRESS), or done with every main database installed (COMPLETED).
 */
enum class PageState {
    /**
     * The constants follow the step's order, from choosing to done.
     */
    PENDING,
    IN_PROGRESS,
    COMPLETED,
}
