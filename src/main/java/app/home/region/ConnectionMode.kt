/*
 * Identifies which drawer switch changed; offline mode is its only value.
 */
package app.home.region

internal enum class ConnectionMode {
    OFFLINE_MODE,
}
