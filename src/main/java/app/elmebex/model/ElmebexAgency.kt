package app.elmebex.model

import android.os.Parcel
import android.os.Parcelable
import app.transit.data.AgencyInfo
import transit.impl.elmebex.model2.entities.TransitAgency

/**
 * The agency of a route that only the online API knows, from the API's references. The API
 * gives no short name, so that stays empty.
 */
class ElmebexAgency private constructor(
    override val code: String?,
    override val name: String?,
    override val url: String?,
) : AgencyInfo, Parcelable {
    /**
     * The API's agency id becomes the code.
     */
    constructor(agency: TransitAgency) : this(agency.id, agency.name, agency.url)

    /**
     * Never sent by the API, so it is not parcelled either.
     */
    override val shortName: String? get() = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written in constructor order; createFromParcel reads them back in that same order, so
        // the two must change together.
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(url)
    }

    /**
     * Named CREATOR so the platform finds it as the class's static CREATOR field when it
     * unparcels.
     */
    companion object CREATOR : Parcelable.Creator<ElmebexAgency> {
        override fun createFromParcel(parcel: Parcel) =
            ElmebexAgency(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ElmebexAgency?> = arrayOfNulls(size)
    }
}
