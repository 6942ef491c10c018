/*
 * A checked failure raised when a region's transit database cannot be found or loaded.
 */
package hu.torsalor.menetrend.helpers.transit

class DatabaseLoadException(message: String, cause: Throwable?) : Exception(message, cause)
