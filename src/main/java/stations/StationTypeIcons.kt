package stations

import androidx.annotation.DrawableRes
import hu.torsalor.menetrend.R

/**
 * The icon of a bike station of [brand] (a brand id, as labels.displayNameRes takes it), with a
 * variant for an [empty] station, one with no vehicle to rent. The ids are those the station
 * sheet picks its brand icons by; any other brand gets the generic station icon.
 */
@DrawableRes
fun stationTypeIconRes(brand: String, empty: Boolean): Int = when (brand) {
    "gyorbike" -> if (empty) R.drawable.bike_station_gyorbike_empty else R.drawable.bike_station_gyorbike
    "mvbike" -> if (empty) R.drawable.bike_station_mvbike_empty else R.drawable.bike_station_mvbike
    "pecsike" -> if (empty) R.drawable.bike_station_pecsike_empty else R.drawable.bike_station_pecsike
    "unibike" -> if (empty) R.drawable.bike_station_unibike_empty else R.drawable.bike_station_unibike
    "hebi" -> if (empty) R.drawable.bike_station_hebi_empty else R.drawable.bike_station_hebi
    "tbike" -> if (empty) R.drawable.bike_station_tbike_empty else R.drawable.bike_station_tbike
    "vbike" -> if (empty) R.drawable.bike_station_vbike_empty else R.drawable.bike_station_vbike
    "donkeybike" -> if (empty) R.drawable.bike_station_donkeybike_empty else R.drawable.bike_station_donkeybike
    "kombibike" -> if (empty) R.drawable.bike_station_kombibike_empty else R.drawable.bike_station_kombibike
    "kaposvar" -> if (empty) R.drawable.bike_station_kaposvar_empty else R.drawable.bike_station_kaposvar
    "egerbringa" -> if (empty) R.drawable.bike_station_egerbringa_empty else R.drawable.bike_station_egerbringa
    "molbubi" -> if (empty) R.drawable.bike_station_molbubi_empty else R.drawable.bike_station_molbubi
    "crossbike" -> if (empty) R.drawable.bike_station_crossbike_empty else R.drawable.bike_station_crossbike
    else -> if (empty) R.drawable.bike_station_other_empty else R.drawable.bike_station_other
}
