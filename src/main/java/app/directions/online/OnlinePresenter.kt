/*
 * Presenter for online searches; it adds nothing to SearchPresenter and passes every constructor
 * argument to it.
 */
package app.directions.online

import android.content.Context
import app.trip2.SearchDataSource
import app.trip2.SearchPresenter

class OnlinePresenter(
    context: Context,
    planner: SearchDataSource,
    flags: Int,
    withHints: Boolean
) : SearchPresenter(context, planner, flags, withHints)
