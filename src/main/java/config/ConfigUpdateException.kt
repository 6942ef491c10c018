/*
 * Wraps a failed configuration fetch or parse and keeps the original cause.
 */
package config

class ConfigUpdateException(message: String, cause: Throwable) : Exception(message, cause)
