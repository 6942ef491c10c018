package maptype

/**
 * One row of the map type dialog (ActionClickListener builds the list): a named map type, the
 * divider before the external maps, the Google Maps row, or the open row.
 */
interface MapState
