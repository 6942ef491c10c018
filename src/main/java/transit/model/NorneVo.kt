/*
 * Parcelable value with a name, a color, a native id and a visibility flag.
 */
package transit.model

import android.os.Parcelable

public interface NorneVo : Parcelable{
	public fun getName(): String
	public fun getColor(): Int
	public fun getNativeId(): Int
	public fun isVisible(): Boolean
}
