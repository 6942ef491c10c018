/*
 * Extends a journey search with access to its found paths and a summary.
 */
package app.trip2

import android.content.Context
import java.util.ArrayList
import journey.JourneySearch

interface SearchDataSource : JourneySearch {

    fun getPaths(): ArrayList<*>?
    fun getSummary(context: Context): String?
}
