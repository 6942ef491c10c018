/*
 * Holds a table of resource attribute ids for reading the sheet's styled attributes.
 */
package app.mapsheet;

public final class SheetAttrs {
    /**
     * Keep this order: entries are ascending, and styled attribute results are read by their
     * position here.
     */
    public static final int[] attributes = {
            16843840,
            2130968668,
            2130968703,
            2130968704,
            2130968705,
            2130968706,
            2130968708,
            2130968709,
            2130968711,
            2130969829,
            2130969837
    };
}
