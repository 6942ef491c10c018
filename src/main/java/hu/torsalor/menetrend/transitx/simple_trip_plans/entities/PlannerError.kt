package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The planner's "error" in a summary or details answer. The app only asks whether one came (a
 * summary with an error shows no distance or time), so nothing of its content is kept.
 */
@Parcelize
@JsonClass(generateAdapter = true)
class PlannerError : Parcelable
