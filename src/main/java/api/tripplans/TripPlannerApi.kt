/*
 * Declares the Retrofit endpoints of the simple trip plans service. Each suspend call returns the
 * parsed JSON body, and Retrofit sends each argument as a query parameter.
 */
package api.tripplans

import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.DetailsResult
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SummaryResult
import retrofit2.http.GET
import retrofit2.http.Query

interface TripPlannerApi {

    /**
     * Passing a null optimization leaves the optimizationPreset parameter out of the query.
     */
    @GET("extensions/simple-trip-plans/details.json")
    suspend fun getDetails(
        @Query("mode") mode:String,
        @Query("fromPlace") from:String,
        @Query("toPlace") to:String,
        @Query("optimizationPreset") optimization:String?):DetailsResult

    @GET("extensions/simple-trip-plans/summary.json")
    suspend fun getSummary(
        @Query("modes") modes:String,
        @Query("fromPlace") from:String,
        @Query("toPlace") to:String,
        @Query("walkOptimization") walkOptimization:String?,
        @Query("bikeOptimization") bikeOptimization:String,
        @Query("showGeometry") showGeometry:Boolean):SummaryResult
}
