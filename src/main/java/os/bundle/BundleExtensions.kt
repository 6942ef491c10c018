/*
 * Extension functions on Bundle for typed reads. Some return null for an absent key, and some
 * throw IllegalArgumentException naming the key and the bundle. Parcelable list reads depend on
 * the platform version, and one function logs the bundle's serialized size for debugging.
 */
package os.bundle

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.BundleCompat
import timber.log.Timber

/**
 * The containsKey check matters because getInt returns 0 for a missing key, so null means absent
 * rather than zero.
 */
fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) {
	getInt(key)
} else {
	null
}

fun Bundle.getLongOrNull(key: String): Long? = if (containsKey(key)) {
	getLong(key)
} else {
	null
}

fun <T : Parcelable> Bundle.getParcelable(key: String, valueType: Class<T>): T? = BundleCompat.getParcelable(this, key, valueType)

/**
 * API 34 and later use the typed overload, and older releases fall back to the deprecated untyped
 * read.
 */
fun <T : Parcelable> Bundle.getParcelableArrayList(key: String, valueType: Class<T>): ArrayList<T>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
	@Suppress("NewApi")
	getParcelableArrayList(key, valueType)
} else {
	@Suppress("DEPRECATION")
	getParcelableArrayList(key)
}

fun Bundle.getBooleanOrThrow(key: String): Boolean = if (containsKey(key)) {
	@Suppress("ReplaceGetOrSet")
	getBoolean(key)
} else {
	throw IllegalArgumentException("Missing key '${key}' in ${this}")
}

fun Bundle.getIntOrThrow(key: String): Int = if (containsKey(key)) {
	@Suppress("ReplaceGetOrSet")
	getInt(key)
} else {
	throw IllegalArgumentException("Missing key '${key}' in ${this}")
}

fun <T : Parcelable> Bundle.getParcelableOrThrow(key: String, valueType: Class<T>): T = BundleCompat.getParcelable(this, key, valueType) ?: throw IllegalArgumentException("Missing key '${key}' in ${this}")

/**
 * getString returns null for a missing key and for a stored null, so both cases throw.
 */
fun Bundle.getStringOrThrow(key: String): String = getString(key) ?: throw IllegalArgumentException("Missing key '${key}' in ${this}")

fun Bundle.logParcelSize(owner: Any) {
	val simpleName = owner::class.java.simpleName
	val parcel = Parcel.obtain()
	// The whole bundle is written into a pooled parcel only to measure dataSize. The parcel is
	// recycled before the size is logged.
	writeToParcel(parcel, 0)
	val dataSize = parcel.dataSize()
	parcel.recycle()
	Timber.d("Parcel size for %s is %d", simpleName, dataSize)
}

/**
 * A null list writes nothing, so any value already stored under the key stays. The list is copied
 * because putParcelableArrayList needs an ArrayList.
 */
fun Bundle.putParcelableList(key: String, list: List<Parcelable>?) {
	if (list != null) {
		putParcelableArrayList(key, ArrayList(list))
	}
}
