package app.translation

/**
 * Which of a language's unit words ([UnitNames]) a number is written with.
 */
enum class UnitType {
	/**
	 * One constant per unit word, from the largest unit to the smallest.
	 */
	DAYS,
	HOURS,
	MINUTES,
	SECONDS,
}
