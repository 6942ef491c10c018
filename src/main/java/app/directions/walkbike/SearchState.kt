/*
 * Row state for the walk/bike summary: a fetched result, or a loading flag.
 */
package app.directions.walkbike

import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SummaryResult

sealed class SearchState {

	class Success(val result: SummaryResult) : SearchState()

	class Loading(val loading: Boolean = false) : SearchState()
}
