package app.favorites3

/**
 * Whether a name can be made up for the favorite from the database (a stop, a route at a stop, a
 * trip), which edit mode offers when one is renamed without a name of its own. An extension, not a
 * default method of Favorite: a default method makes each favorite class initialise Favorite (and
 * its parser table, which reads their parsers) while it is itself being initialised.
 */
fun Favorite.supportsAutoName(): Boolean = this is StopFavorite || this is RouteFavorite || this is TextFavorite
