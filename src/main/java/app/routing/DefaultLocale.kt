package app.routing

import java.util.Locale

/**
 * This singleton holds a reference to the default Locale.
 */
object DefaultLocale {
    /**
     * Initialized once from the system default; later system locale changes are not picked up.
     */
    @JvmField var locale: Locale = Locale.getDefault()
}
