package filters

/**
 * What the mobility stations screen can list: stops, ticketing locations, and the stations of each
 * bike-sharing brand. Saved in the screen's SavedStateHandle, so the entries must stay Serializable
 * (enums are).
 */
enum class FilterOptionType {
    Stops,
    TicketingLocations,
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
