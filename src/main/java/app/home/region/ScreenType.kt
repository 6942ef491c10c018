/*
 * Lists the screens a drawer row can open, each paired with a lowercase string equal to its
 * constant's name. Drawer rows pass one of these constants to onItemClick when tapped.
 */
package app.home.region

enum class ScreenType(
    val value: String,
) {
    NEWS_AND_INFORMATION("news_and_information"),
    ROUTES("routes"),
    VEHICLES("vehicles"),
    NEARBY_STATIONS("nearby_stations"),
    NEARBY_STOPS("nearby_stops"),
    STOPS("stops"),
    BIKE_STATIONS("bike_stations"),
    DIRECTIONS("directions"),
    MAP("map"),
    MAP_ALT("map_alt"),
    SETTINGS("settings"),
    UPDATES("updates"),
    SHORTCUTS("shortcuts"),
    FAVORITE_WATCHER("favorite_watcher"),
    REGIONS("regions"),
    DONATION("donation"),
    REWARDED_ADS("rewarded_ads"),
    ABOUT("about");
}
