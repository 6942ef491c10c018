/*
 * Arrays of integer attribute ids, one per picker part, each sorted in ascending order. Code that
 * reads these arrays by position depends on that order, so inserting or reordering entries shifts
 * every later index. Some ids appear in more than one array, and each array keeps its own copy.
 */
package picker.attrs;

public final class AttrIds {
	/**
	 * The largest group, with thirteen ids.
	 */
	public static final int[] pickerAttrs = {
			2130968735,
			2130968741,
			2130968748,
			2130968749,
			2130968750,
			2130968752,
			2130968753,
			2130968770,
			2130969097,
			2130969104,
			2130969222,
			2130969677,
			2130969750};

	/**
	 * Holds a single id, so only index 0 exists.
	 */
	public static final int[] repeatAttrs = {
			2130968994};

	public static final int[] dateAttrs = {
			2130968759,
			2130968760,
			2130968761,
			2130968991,
			2130969610,
			2130969816,
			2130969851};

	public static final int[] timeAttrs = {
			2130969672,
			2130969673,
			2130969674};

	public static final int[] recurrenceAttrs = {
			2130969061,
			2130969194,
			2130969783,
			2130969784,
			2130969785,
			2130969786,
			2130969787,
			2130969788,
			2130969789,
			2130969790,
			2130970186,
			2130970187,
			2130970188};

	public static final int[] spinnerAttrs = {
			2130968762,
			2130968992,
			2130968993,
			2130969135,
			2130969194,
			2130969195,
			2130969197,
			2130969198,
			2130969199,
			2130969201};

	public static final int[] calendarAttrs = {
			2130969870,
			2130969871,
			2130969872,
			2130969873,
			2130969874,
			2130969875,
			2130969876,
			2130969877,
			2130969878,
			2130969879,
			2130969880,
			2130969881,
			2130969882};

	/**
	 * Shares its first id with the recurrence, spinner and radial arrays.
	 */
	public static final int[] durationAttrs = {
			2130969194,
			2130969716,
			2130969752,
			2130969773,
			2130969774,
			2130969817,
			2130969818,
			2130970157};

	public static final int[] radialAttrs = {
			2130969193,
			2130969194,
			2130969200,
			2130970092,
			2130970093};

	public static final int[] dialogAttrs = {
			2130970200,
			2130970201,
			2130970202};
}
