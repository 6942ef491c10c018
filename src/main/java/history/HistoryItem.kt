package history

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the navigation history sheet: the title of a screen on MainActivity's back stack and
 * the back-stack entry's name. A null tag marks the Home row.
 */
@Parcelize
class HistoryItem(
    @JvmField val title: CharSequence,
    @JvmField val tag: String?,
) : Parcelable
