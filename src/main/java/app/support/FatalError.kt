/*
 * Declares an Error subclass whose only data is its message.
 */
package app.support

class FatalError(message: String) : Error(message)
