package formatters

import android.content.Context
import transit.impl.vegas.Database

/**
 * What FavoriteItemAdapter needs to build a favorite's title: the region's database (route and
 * stop names) and a context (strings, route badges). The screen that lists the favorites sets both
 * before the first row binds; the adapter fails loudly if either is still missing.
 */
class FavoriteTitleFormatter {
    /**
     * Both stay null until the screen sets them.
     */
    var database: Database? = null
    var context: Context? = null
}
