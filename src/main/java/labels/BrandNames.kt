package labels

import androidx.annotation.StringRes
import hu.torsalor.menetrend.R

/**
 * The display name of a mobility brand id, as the station model, the station sheet and its title
 * banner show it. The ids are those the station sheet picks its brand icons by; any other brand
 * falls back to a plain "bike station" name, as it falls back to the generic icon.
 */
@StringRes
fun String.displayNameRes(): Int = when (this) {
    "gyorbike" -> R.string.brand_gyorbike
    "mvbike" -> R.string.brand_mvbike
    "pecsike" -> R.string.brand_pecsike
    "unibike" -> R.string.brand_unibike
    "hebi" -> R.string.brand_hebi
    "tbike" -> R.string.brand_tbike
    "vbike" -> R.string.brand_vbike
    "donkeybike" -> R.string.brand_donkeybike
    "kombibike" -> R.string.brand_kombibike
    "kaposvar" -> R.string.brand_kaposvar
    "egerbringa" -> R.string.brand_egerbringa
    "molbubi" -> R.string.brand_molbubi
    "crossbike" -> R.string.brand_crossbike
    else -> R.string.brand_other
}
