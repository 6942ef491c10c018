package app.ads4

/**
 * The widest drawing area, in dp, under which the secondary background's footer painter is drawn:
 * the compact window-width breakpoint, so on wider screens the full-width footer, which scales
 * with the width, is left out rather than grown tall.
 */
const val POINT_MAX_DP = 600f
