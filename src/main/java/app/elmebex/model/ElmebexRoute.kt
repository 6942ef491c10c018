/*
 * Adapts a transit route record and its agency into the app's Route type and carries it through
 * Android parcels. The public constructor derives display values from the source record, the
 * agency and a Database. The parcel path restores those already-derived values through a private
 * constructor, so the Database is consulted only on first construction. writeToParcel and the
 * Parcel constructor share one field order, and the flag properties and nativeId are fixed rather
 * than stored.
 */
package app.elmebex.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat as ParcelUtils
import util.SegmentUtils
import transit.impl.elmebex.model2.entities.TransitAgency
import transit.impl.elmebex.model2.entities.TransitRoute
import transit.impl.vegas.Database
import transit.model.NorneVo
import app.transit.data.AgencyInfo
import app.transit.data.Route
import app.feed.ids.RouteId

class ElmebexRoute : Route, Parcelable {
    val routeId: RouteId
    override val id get() = routeId
    override val name: String
    override val shortName: String
    override val description: String
    override val color: Int
    override val textColor: Int
    override val category: NorneVo

    /**
     * Always throws, so callers must not read nativeId on this route type.
     */
    override val nativeId: Int
        get() = throw UnsupportedOperationException("This route does not have a nativeId")

    override val agency: AgencyInfo
    val reserved: Int

    constructor(
        routeId: RouteId,
        route: TransitRoute,
        agency: TransitAgency,
        database: Database
    ) {
        this.routeId = routeId
        // Null source names fall back to "??" here and to empty strings in the next two fields, so
        // none of the three is ever null.
        name = route.shortName ?: "??"
        shortName = route.longName ?: ""
        description = route.description ?: ""
        // RRGGBB hex string to an opaque ARGB color
        color = route.color?.let {
            if (it.length == 6) {
                try {
                    // Subtracting 0x1000000 sets the alpha byte: "FF0000" parses to 16711680, and
                    // 16711680 - 16777216 = -65536, which is 0xFFFF0000. A null value, a length
                    // other than six or a non-hex value gives 0.
                    it.toInt(16) - 0x1000000
                } catch (e: NumberFormatException) {
                    0
                }
            } else { 0 }
        } ?: 0
        textColor = route.textColor?.let {
            if (it.length == 6) {
                try {
                    it.toInt(16) - 0x1000000
                } catch (e: NumberFormatException) {
                    0
                }
            } else { 0 }
        } ?: 0
        // The category comes from the database's visible route categories, not from this route's
        // record.
        category = SegmentUtils.categoryFor(database.getVisibleRouteCategories())
        this.agency = ElmebexAgency(agency)
        reserved = 0
    }

    override val isAccessible: Boolean get() = false
    override val isVisible: Boolean get() = false
    override val isFavorite: Boolean get() = false

    override val isPrimary: Boolean get() = false
    override val isSelectable: Boolean get() = false
    override val isExpressOnly: Boolean get() = false

    override fun toString(): String = "ElmebexRoute(id=${id}, name='${name}')"

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * breaks restoring. A null routeId, string, category or agency in the parcel throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        ParcelUtils.readParcelable(parcel,
            RouteId::class.java.classLoader,
            RouteId::class.java
        )!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        ParcelUtils.readParcelable(parcel,
            NorneVo::class.java.classLoader,
            NorneVo::class.java
        )!!,
        ParcelUtils.readParcelable(parcel,
            AgencyInfo::class.java.classLoader,
            AgencyInfo::class.java
        )!!,
        parcel.readInt(),
    )

    /**
     * Stores already-derived values as given, so parceled routes skip the source-record
     * conversion.
     */
    private constructor(
        routeId: RouteId,
        name: String,
        shortName: String,
        description: String,
        color: Int,
        textColor: Int,
        category: NorneVo,
        agency: AgencyInfo,
        reserved: Int,
    ) {
        this.routeId = routeId
        this.name = name
        this.shortName = shortName
        this.description = description
        this.color = color
        this.textColor = textColor
        this.category = category
        this.agency = agency
        this.reserved = reserved
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(routeId, flags)
        dest.writeString(name)
        dest.writeString(shortName)
        dest.writeString(description)
        dest.writeInt(color)
        dest.writeInt(textColor)
        dest.writeParcelable(category, flags)
        dest.writeParcelable(agency, flags)
        dest.writeInt(reserved)
    }

    /**
     * Naming the companion CREATOR makes it a static field of that name, which is where Android
     * looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<ElmebexRoute> {
        override fun createFromParcel(parcel: Parcel) = ElmebexRoute(parcel)
        override fun newArray(size: Int): Array<ElmebexRoute?> = arrayOfNulls(size)
    }
}
