/*
 * Open subclass of StringFunctions that adds no members of its own.
 */
package regex

open class RegexDefaults : StringFunctions()
