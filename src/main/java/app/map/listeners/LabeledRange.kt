/*
 * Immutable text paired with integer start and end values.
 */
package app.map.listeners

class LabeledRange(val text: String, val start: Int, val end: Int)
