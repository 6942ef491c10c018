/*
 * Singular and plural word forms of one time unit.
 */
package app.translation

data class TranslatedUnits(
	val singular: String,
	val plural: String,
)
