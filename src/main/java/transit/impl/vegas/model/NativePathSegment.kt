/*
 * Models one part of a computed path as a sequence of steps, with start, end and boarding times, a
 * distance, and optional cumulative distance and time arrays. The abstract base answers
 * RouteSegment from the steps: legs, stops and places by index, a polyline and bounds from the
 * step places, and a duration from the two times. Bicycle and Walk add only parcel creators, while
 * Transit adds a route line and alerts. Every parcel reader follows the base writeToParcel order.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.os.ParcelCompat
import app.transit.data.Alerts
import app.transit.data.CarLayoutHolder
import app.transit.data.StopInfo
import app.transit.data.AlightingDoor
import app.transit.data.RouteSegment
import app.transit.data.RouteStep
import transit.model.RouteLine
import app.transit.simple.RealtimeInfo
import app.feed.ids.Schedule

abstract class NativePathSegment @Keep constructor(
    override val startTime: Long,
    override val endTime: Long,
    val boardTime: Long,
    override val distance: Long,
    val steps: Array<NativePathStep>,
    val cumulativeDistances: DoubleArray?,
    val cumulativeTimes: DoubleArray?
) : RouteSegment, Parcelable {

    /**
     * Reachable only from subclasses because the class is abstract. Transit uses it, while Bicycle
     * and Walk read the same seven fields themselves in the same order.
     */
    constructor(parcel: Parcel) : this(
        startTime = parcel.readLong(),
        endTime = parcel.readLong(),
        boardTime = parcel.readLong(),
        distance = parcel.readLong(),
        steps = parcel.createTypedArray(NativePathStep.CREATOR)!!,
        cumulativeDistances = parcel.createDoubleArray(),
        cumulativeTimes = parcel.createDoubleArray()
    )

    /**
     * Throws NoSuchElementException on an empty steps array, unlike firstLeg, which returns null.
     */
    val firstStep get() = steps.first()
    override val transferCount: Int get() = steps.size

    // More than two values are needed before the distances are of any use
    val hasCumulativeDistances: Boolean get() = (cumulativeDistances?.size ?: 0) > 2

    /**
     * Throws if index is outside 0 until transferCount.
     */
    override fun getStop(index: Int) = steps[index].stop
    override fun getPlace(index: Int) = steps[index].place

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(startTime)
            writeLong(endTime)
            writeLong(boardTime)
            writeLong(distance)
            // writeTypedArray writes no class names, so readers must rebuild the steps with
            // NativePathStep.CREATOR, as the constructors do. A null double array is written and
            // read back as null.
            writeTypedArray(steps, flags)
            writeDoubleArray(cumulativeDistances)
            writeDoubleArray(cumulativeTimes)
        }
    }

    override val firstLeg get() = steps.firstOrNull()
    override val lastLeg get() = steps.lastOrNull()
    /**
     * Returns the steps array itself rather than a copy, so changes made through it reach this
     * segment.
     */
    override val legs: Array<out RouteStep> get() = steps
    /**
     * For example, a startTime of 1_000 and an endTime of 61_000 give 60_000.
     */
    override val durationMillis: Long get() = endTime - startTime
    /**
     * True only for Walk, the one subclass that implements RouteSegment.WalkSegment; Bicycle and
     * Transit give false.
     */
    override val isWalkOnly: Boolean get() = this is RouteSegment.WalkSegment

    /**
     * The engine gives no shape here, so the path runs through the steps' places, as
     * latitude, longitude pairs.
     */
    override val pathPoints: DoubleArray
        get() = DoubleArray(steps.size * 2) { i -> steps[i / 2].place.let { if (i % 2 == 0) it.latitude else it.longitude } }

    /** South, west, north and east edges of the steps' places. */
    override val bounds: DoubleArray
        get() = doubleArrayOf(
            steps.minOf { it.place.latitude }, steps.minOf { it.place.longitude },
            steps.maxOf { it.place.latitude }, steps.maxOf { it.place.longitude }
        )

    /**
     * Adds no state of its own. The class name stored with a parcelled segment brings it back as a
     * Bicycle through its own CREATOR.
     */
    class Bicycle @Keep constructor(
        startTime: Long,
        endTime: Long,
        boardTime: Long,
        distance: Long,
        steps: Array<NativePathStep>,
        cumulativeDistances: DoubleArray?,
        cumulativeTimes: DoubleArray?
    ) : NativePathSegment(
        startTime,
        endTime,
        boardTime,
        distance,
        steps,
        cumulativeDistances,
        cumulativeTimes
    ) {

        // Reads the fields in the base writeToParcel order and passes them to the primary
        // constructor.
        constructor(parcel: Parcel): this(
            startTime = parcel.readLong(),
            endTime = parcel.readLong(),
            boardTime = parcel.readLong(),
            distance = parcel.readLong(),
            steps = parcel.createTypedArray(NativePathStep.CREATOR)!!,
            cumulativeDistances = parcel.createDoubleArray(),
            cumulativeTimes = parcel.createDoubleArray()
        )

        companion object {
            @JvmField
            val CREATOR = BicycleCreator()
        }

        override fun describeContents(): Int = 0
        // Writes only the base fields, which is all the Parcel constructor reads back.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                super.writeToParcel(parcel, flags)
            }
        }

        class BicycleCreator : Parcelable.Creator<Bicycle> {
            override fun createFromParcel(parcel: Parcel) =
                Bicycle(parcel)
            override fun newArray(size: Int): Array<Bicycle?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Adds a route line and an alerts value to the base segment, and parcels both after the base
     * fields, line first.
     */
    class Transit : NativePathSegment, RouteSegment.RouteLegSegment {

        val line: NativeRouteLine
        override val routeLine: RouteLine get() = line
        override val isPhoneArrangement: Boolean
            get() = RouteSegment.RouteLegSegment.ItineraryHelper.hasPhoneArrangement(this)
        override val alerts: Alerts?

        @Keep
        constructor(
            startTime: Long,
            endTime: Long,
            boardTime: Long,
            distance: Long,
            steps: Array<NativePathStep>,
            cumulativeDistances: DoubleArray?,
            cumulativeTimes: DoubleArray?,
            line: NativeRouteLine
        ): super(
            startTime,
            endTime,
            boardTime,
            distance,
            steps,
            cumulativeDistances,
            cumulativeTimes
        ) {
            // Line is assigned before alerts, so the route line is already set when
            // isPhoneArrangement passes this segment to the helper.
            this.line = line
            // Only legs booked by phone get an (initially empty) booking holder
            alerts = if (isPhoneArrangement) RealtimeInfo(null) else null
        }

        /**
         * super(parcel) reads the base fields first. Line and alerts follow in the order
         * writeToParcel writes them; line is asserted non-null, while alerts may come back null.
         */
        constructor(parcel: Parcel): super(parcel) {
            line = ParcelCompat.readParcelable(
                parcel,
                NativeRouteLine::class.java.classLoader,
                NativeRouteLine::class.java
            )!!
            alerts = ParcelCompat.readParcelable(parcel, Alerts::class.java.classLoader, Alerts::class.java)
        }

        /**
         * The offline path supplies no fare, car layout, schedule or cancellation data, so
         * these are always null.
         */
        override val stopInfo: AlightingDoor? get() = null
        override val carLayoutHolder: CarLayoutHolder? get() = null
        override val schedule: Schedule? get() = null
        override val secondaryFlag: Boolean? get() = null
        override val optionalFlag: Boolean? get() = null

        override fun describeContents(): Int = 0
        /**
         * The base writes its fields first, and line and alerts must follow in this order to match
         * the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                super.writeToParcel(parcel, flags)
                writeParcelable(line, flags)
                writeParcelable(alerts, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = TransitCreator()
        }

        class TransitCreator : Parcelable.Creator<Transit> {
            override fun createFromParcel(parcel: Parcel): Transit =
                Transit(parcel)
            override fun newArray(size: Int): Array<Transit?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Adds no state of its own; implementing RouteSegment.WalkSegment is what makes isWalkOnly
     * true for it.
     */
    class Walk @Keep constructor(
        startTime: Long,
        endTime: Long,
        boardTime: Long,
        distance: Long,
        steps: Array<NativePathStep>,
        cumulativeDistances: DoubleArray?,
        cumulativeTimes: DoubleArray?
    ) : NativePathSegment(
        startTime,
        endTime,
        boardTime,
        distance,
        steps,
        cumulativeDistances,
        cumulativeTimes
    ), RouteSegment.WalkSegment {

        /**
         * Reads the fields in the base writeToParcel order and forwards them to the primary
         * constructor.
         */
        constructor(parcel: Parcel): this(
            startTime = parcel.readLong(),
            endTime = parcel.readLong(),
            boardTime = parcel.readLong(),
            distance = parcel.readLong(),
            steps = parcel.createTypedArray(NativePathStep.CREATOR)!!,
            cumulativeDistances = parcel.createDoubleArray(),
            cumulativeTimes = parcel.createDoubleArray()
        )

        override fun describeContents(): Int = 0
        /**
         * Writes only the base fields, matching what the Parcel constructor reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                super.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = WalkCreator()
        }

        /**
         * Used when the class name stored with a parcelled segment names Walk.
         */
        class WalkCreator : Parcelable.Creator<Walk> {
            override fun createFromParcel(parcel: Parcel) =
                Walk(parcel)
            override fun newArray(size: Int): Array<Walk?> =
                arrayOfNulls(size)
        }
    }
}
