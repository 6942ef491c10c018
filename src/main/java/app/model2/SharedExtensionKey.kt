/*
 * A single shared ExtensionKey instance that adds no members of its own.
 */
package app.model2

object SharedExtensionKey : ExtensionKey()
