package filters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import hu.torsalor.menetrend.R

/**
 * What the mobility stations screen can list: stops, ticketing locations, and the stations of each
 * bike-sharing brand. Saved in the screen's SavedStateHandle, so the entries must stay Serializable
 * (enums are).
 */
enum class FilterOptionType {
    /**
     * Saved state stores entries by name, so renaming one breaks restoring a saved selection.
     * Reordering them does not.
     */
    Stops,
    TicketingLocations,
    /**
     * Every entry from here on is a bike-sharing brand, and each must also be listed in bikeTypes.
     */
    MolBubi,
    DonkeyRepublic,
    Unibike,
    Pecsike,
    Gyorbike,
    EgerBringa,
    KaposvariTekergo,
    VBike,
    MVBike,
    CrossBike,
    HeBi,
    KOMBIBike,
    TBike;

    /** The chip's label; a brand's is its name as the station lists show it (strings_brands). */
    @get:StringRes
    val labelRes: Int
        get() = when (this) {
            // Both whens are exhaustive with no else, so a new entry won't compile until it has a
            // label here and an icon below.
            Stops -> R.string.map_option_stops
            TicketingLocations -> R.string.ticket_sale_locations
            MolBubi -> R.string.brand_molbubi
            DonkeyRepublic -> R.string.brand_donkeybike
            Unibike -> R.string.brand_unibike
            Pecsike -> R.string.brand_pecsike
            Gyorbike -> R.string.brand_gyorbike
            EgerBringa -> R.string.brand_egerbringa
            KaposvariTekergo -> R.string.brand_kaposvar
            VBike -> R.string.brand_vbike
            MVBike -> R.string.brand_mvbike
            CrossBike -> R.string.brand_crossbike
            HeBi -> R.string.brand_hebi
            KOMBIBike -> R.string.brand_kombibike
            TBike -> R.string.brand_tbike
        }

    /**
     * The chip's type icon: the place icon of the stop lists, the tickets icon, and for a brand the
     * same station icon its stations have on the map (app.map3.iconFor).
     */
    @get:DrawableRes
    val iconRes: Int
        get() = when (this) {
            Stops -> R.drawable.ic_place_24dp
            TicketingLocations -> R.drawable.ic_tickets
            MolBubi -> R.drawable.bike_station_molbubi
            DonkeyRepublic -> R.drawable.bike_station_donkeybike
            Unibike -> R.drawable.bike_station_unibike
            Pecsike -> R.drawable.bike_station_pecsike
            Gyorbike -> R.drawable.bike_station_gyorbike
            EgerBringa -> R.drawable.bike_station_egerbringa
            KaposvariTekergo -> R.drawable.bike_station_kaposvar
            VBike -> R.drawable.bike_station_vbike
            MVBike -> R.drawable.bike_station_mvbike
            CrossBike -> R.drawable.bike_station_crossbike
            HeBi -> R.drawable.bike_station_hebi
            KOMBIBike -> R.drawable.bike_station_kombibike
            TBike -> R.drawable.bike_station_tbike
        }

    /**
     * Nothing checks that a new brand is added to bikeTypes. A brand missing from it doesn't count
     * as needing the mobility stations request.
     */
    companion object {
        /**
         * The bike-sharing brands. They all come from one mobility stations request, so any of
         * them being shown means that request is needed.
         */
        val bikeTypes: Set<FilterOptionType> = setOf(
            MolBubi, DonkeyRepublic, Unibike, Pecsike, Gyorbike, EgerBringa, KaposvariTekergo,
            VBike, MVBike, CrossBike, HeBi, KOMBIBike, TBike
        )
    }
}
