/*
 * Unchecked exception for ad failures; isRecoverable stays false unless a subclass overrides it.
 */
package app.ads2

public open class AdException(message: String): RuntimeException(message) {

    public open val isRecoverable: Boolean
        get() = false
}
