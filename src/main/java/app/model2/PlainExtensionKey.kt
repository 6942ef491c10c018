/*
 * Declares a key type that subclasses ExtensionKey and adds nothing.
 */
package app.model2

class PlainExtensionKey : ExtensionKey()
