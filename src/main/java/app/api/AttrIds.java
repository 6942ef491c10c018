/*
 * Holds one shared array with the theme attribute ids of the alarm-set and favorite icons.
 */
package app.api;

import hu.torsalor.menetrend.R;

public final class AttrIds {
    public static final int[] attributes = {R.attr.iconAlarmSet, R.attr.iconFavorite};
}
