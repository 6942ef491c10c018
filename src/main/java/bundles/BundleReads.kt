package bundles

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import os.bundle.getIntOrNull
import os.bundle.getLongOrNull
import os.bundle.getParcelableOrThrow
import os.bundle.getStringOrThrow

/**
 * The reads that toMainRoute (ScreenStateBundle.kt) makes of a screen's arguments. They take the
 * key first and the bundle last, and pass on to the Bundle extensions of os.bundle, so a missing
 * required key fails with the same "Missing key" message everywhere.
 */
fun requireString(key: String, bundle: Bundle): String = bundle.getStringOrThrow(key)

/**
 * Key first and bundle last, like the other reads here; null when the key is absent.
 */
fun getIntOrNull(key: String, bundle: Bundle): Int? = bundle.getIntOrNull(key)

fun getLongOrNull(key: String, bundle: Bundle): Long? = bundle.getLongOrNull(key)

fun <T : Parcelable> Bundle.requireParcelable(key: String, valueType: Class<T>): T = getParcelableOrThrow(key, valueType)

/**
 * Null for a missing key. BundleCompat picks the typed or untyped lookup that the running platform
 * offers.
 */
fun <T : Parcelable> Bundle.getParcelableOrNull(key: String, valueType: Class<T>): T? = BundleCompat.getParcelable(this, key, valueType)

/**
 * Reads back what putParcelableList wrote; null when the list was left out.
 */
fun <T : Parcelable> Bundle.getParcelableListOrNull(key: String, valueType: Class<T>): List<T>? = BundleCompat.getParcelableArrayList(this, key, valueType)
