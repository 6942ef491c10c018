package app.ads2

/**
 * The size class of a banner ad: the ad module turns it into a real ad size for the screen at
 * hand (NORMAL and COMPACT adaptive, LARGE and ROTATE a medium rectangle where the screen is
 * tall enough), so callers only say which kind of slot they have.
 */
enum class AlertSize {
    /**
     * Callers name a kind of slot; the ad module maps each value to a real size for the screen.
     */
    NORMAL,
    COMPACT,
    LARGE,
    ROTATE,
}
