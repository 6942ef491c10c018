package app.map3

import hu.torsalor.menetrend.R

/**
 * The drawable of a bike-sharing station's map icon: the brand's own, or the generic one for a
 * brand without one, each in an empty variant for a station with no bike to rent.
 */
fun iconFor(brand: String, isEmpty: Boolean): Int = when (brand) {
    "gyorbike" -> if (isEmpty) R.drawable.bike_station_gyorbike_empty else R.drawable.bike_station_gyorbike
    "mvbike" -> if (isEmpty) R.drawable.bike_station_mvbike_empty else R.drawable.bike_station_mvbike
    "pecsike" -> if (isEmpty) R.drawable.bike_station_pecsike_empty else R.drawable.bike_station_pecsike
    "unibike" -> if (isEmpty) R.drawable.bike_station_unibike_empty else R.drawable.bike_station_unibike
    "hebi" -> if (isEmpty) R.drawable.bike_station_hebi_empty else R.drawable.bike_station_hebi
    "tbike" -> if (isEmpty) R.drawable.bike_station_tbike_empty else R.drawable.bike_station_tbike
    "vbike" -> if (isEmpty) R.drawable.bike_station_vbike_empty else R.drawable.bike_station_vbike
    "donkeybike" -> if (isEmpty) R.drawable.bike_station_donkeybike_empty else R.drawable.bike_station_donkeybike
    "kombibike" -> if (isEmpty) R.drawable.bike_station_kombibike_empty else R.drawable.bike_station_kombibike
    "kaposvar" -> if (isEmpty) R.drawable.bike_station_kaposvar_empty else R.drawable.bike_station_kaposvar
    "egerbringa" -> if (isEmpty) R.drawable.bike_station_egerbringa_empty else R.drawable.bike_station_egerbringa
    "molbubi" -> if (isEmpty) R.drawable.bike_station_molbubi_empty else R.drawable.bike_station_molbubi
    "crossbike" -> if (isEmpty) R.drawable.bike_station_crossbike_empty else R.drawable.bike_station_crossbike
    else -> if (isEmpty) R.drawable.bike_station_other_empty else R.drawable.bike_station_other
}
