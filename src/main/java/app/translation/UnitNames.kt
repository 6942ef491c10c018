/*
 * Per-language words for days, hours, minutes and seconds, each with a singular and plural form,
 * plus two separator strings per language.
 */
package app.translation

enum class UnitNames(
	val days: TranslatedUnits,
	val hours: TranslatedUnits,
	val minutes: TranslatedUnits,
	val seconds: TranslatedUnits,
	val separators: Array<String>,
) {
	EN(
		days = TranslatedUnits("day", "days"),
		hours = TranslatedUnits("hour", "hours"),
		minutes = TranslatedUnits("minute", "minutes"),
		seconds = TranslatedUnits("second", "seconds"),
		separators = arrayOf(" ", " and "),
	),
	/**
	 * Singular and plural forms are identical here, so the count never changes the word.
	 */
	HU(
		days = TranslatedUnits("napon", "napon"),
		hours = TranslatedUnits("órán", "órán"),
		minutes = TranslatedUnits("percen", "percen"),
		seconds = TranslatedUnits("másodpercen", "másodpercen"),
		separators = arrayOf(" ", " és "),
	),
}
