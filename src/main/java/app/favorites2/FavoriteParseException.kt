package app.favorites2

/**
 * A favorite's stored fields contradict each other (RouteFavorite's parallel name arrays of
 * unequal size), so the entry is dropped like any other unreadable one.
 */
class FavoriteParseException(message: String) : FavoriteLoadingException(message)
