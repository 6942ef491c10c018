/*
 * Orders the purchase tiers by rank, from UNKNOWN at -1 to DEV at 4. Each tier carries an
 * analytics key, a short name and a display title.
 */
package app.billing

import androidx.annotation.StringRes
import hu.torsalor.menetrend.R

enum class ProLevel(
    val rank: Int,
    val key: String,
    val shortName: String,
    @StringRes val titleRes: Int,
) {
    UNKNOWN(-1, "unknown", "unknown", R.string.pro_level_unknown),
    FREE(0, "free", "free", R.string.pro_level_free),
    AD_FREE(1, "pro", "pro", R.string.pro_level_pro),
    SUBSCRIBER(2, "pro_subscriber", "sub", R.string.pro_level_pro),
    GOLDEN_SUBSCRIBER(3, "golden_subscriber", "golden", R.string.pro_level_pro),
    DEV(4, "dev", "dev", R.string.pro_level_dev),
    ;

    /**
     * Compares ranks: SUBSCRIBER includesTier AD_FREE is true (2 >= 1), while UNKNOWN includes
     * only itself.
     */
    infix fun includesTier(t: ProLevel): Boolean = rank >= t.rank
}
