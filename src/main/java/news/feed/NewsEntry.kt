/*
 * Holds a news item that can be passed in a Parcel. writeToParcel and createFromParcel must keep
 * the same field order, which is four strings followed by the date written as a Serializable.
 * Changing the order on only one side would shift every field on read.
 */
package news.feed

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class NewsEntry(
        val source: String?,
        val title: String?,
        val description: String?,
        val url: String?,
        val date: Date?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(url)
        dest.writeSerializable(date)
    }

    /**
     * The companion object is named CREATOR so that Android finds the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<NewsEntry> {

        override fun createFromParcel(parcel: Parcel): NewsEntry {
            val source = parcel.readString()
            val title = parcel.readString()
            val description = parcel.readString()
            val link = parcel.readString()
            val date = parcel.readSerializable() as Date?
            return NewsEntry(source, title, description, link, date)
        }

        override fun newArray(size: Int): Array<NewsEntry?> {
            return arrayOfNulls(size)
        }
    }
}
