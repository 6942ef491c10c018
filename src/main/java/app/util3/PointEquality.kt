/*
 * Groups static helpers for forwarding a channel into a flow collector, comparing points, loading
 * tinted drawables and resolving a themed color. It also reads and writes string arrays, int
 * arrays, nullable strings and places in org.json objects. Every helper is @JvmStatic in the
 * companion, so Java code calls it directly on the class. getPlace and putPlace share the private
 * field-name constants at the end, so they agree on one JSON shape for a place.
 */
package app.util3

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PointF
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import app.transit.simple.GeoPoint
import app.transit.simple.InvalidPlace
import app.transit.simple.PlaceLocation




import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONArray
import org.json.JSONObject


import transit.model.Place

import java.util.ArrayDeque
import java.util.concurrent.CancellationException

class PointEquality(@JvmField val kind: Int) {

    companion object {

        /**
         * Emits each element received from channel in order, suspending on every emit. When
         * closeOnFinish is set, the channel is cancelled afterwards, whether the loop ended
         * normally or through an exception.
         */
        @JvmStatic
        suspend fun <T> FlowCollector<T>.forEachSuspending(channel: ReceiveChannel<T>, closeOnFinish: Boolean) {
            var cause: Throwable? = null
            try {
                for (element in channel) {
                    emit(element)
                }
            } catch (e: Throwable) {
                // The cause is kept so the finally block can hand it to cancel; the exception
                // still propagates to the caller.
                cause = e
                throw e
            } finally {
                if (closeOnFinish) {
                    // A CancellationException cause is passed on as it is, and any other failure
                    // is wrapped with itself as the cause. A normal end passes null.
                    channel.cancel(cause?.let {
                        it as? CancellationException
                            ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
                    })
                }
            }
        }

        @JvmStatic
        fun pointsEqual(a: PointF?, b: PointF?): Boolean {
            // The same reference, including both being null, counts as equal, while one null and
            // one non-null give false. Coordinates compare as floats, so two distinct points with
            // a NaN coordinate are never equal.
            if (a === b) return true
            return (a != null && b != null && a.x == b.x && a.y == b.y)
        }

        @JvmStatic
        fun getTintedDrawable(context: Context, drawableResId: Int, @ColorInt color: Int): Drawable? {
            // Bounds are set to the intrinsic size before wrapping, and the tint goes on the
            // wrapped drawable that is returned. Null comes back only when getDrawable gives null.
            ContextCompat.getDrawable(context, drawableResId)?.run {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                return DrawableCompat.wrap(this).also {
                    DrawableCompat.setTint(it, color)
                }
            }
            return null
        }

        @JvmStatic
        fun getTintedDrawableList(context: Context, drawableResId: Int, colors: ColorStateList?): Drawable? {
            // Works like getTintedDrawable but with a color state list, so the tint can follow the
            // drawable's state; a null list is passed on to setTintList.
            ContextCompat.getDrawable(context, drawableResId)?.run {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                return DrawableCompat.wrap(this).also {
                    DrawableCompat.setTintList(it, colors)
                }
            }
            return null
        }

        @JvmStatic
        @ColorInt
        fun getColorFromAttr(context: Context, @AttrRes colorAttrId: Int, @ColorInt defaultColor: Int): Int {
            // Resolves the attribute against the context's theme and returns defaultColor when the
            // theme does not set it.
            val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttrId))
            val color = typedArray.getColor(0, defaultColor)
            // The typed array is recycled once the color is read and must not be used after this.
            typedArray.recycle()
            return color
        }

        @JvmStatic
        fun JSONObject.getStringArray(name: String): Array<String?> {
            // getJSONArray throws JSONException when name is absent or is not an array; an empty
            // JSON array gives an empty result.
            val array = getJSONArray(name)
            return Array(array.length()) { array.getString(it) }
        }

        @JvmStatic
        fun JSONObject.getIntArray(name: String): IntArray {
            val array = getJSONArray(name)
            return IntArray(array.length()) { array.getInt(it) }
        }

        @JvmStatic
        fun JSONObject.optNullableString(name: String): String? {
            // isNull is true both for a missing key and for JSON null, so both read as Kotlin
            // null; any other value goes through optString.
            return if (isNull(name)) null else optString(name)
        }

        @JvmStatic
        fun JSONObject.putStringArray(name: String, value: Array<String?>) {
            val array = JSONArray()
            for (s in value) {
                array.put(s)
            }
            put(name, array)
        }

        @JvmStatic
        fun JSONObject.putIntArray(name: String, value: IntArray) {
            val array = JSONArray()
            for (i in value) {
                array.put(i)
            }
            put(name, array)
        }

        @JvmStatic
        fun JSONObject.getPlace(name: String): Place {
            // Throws JSONException unless name maps to an object. Flag keys are tested by presence
            // only, so their value is ignored, and they are checked before the location.
            val p = getJSONObject(name)
            return when {
                p.has(FIELD_NAME_IS_EMPTY) -> InvalidPlace.INVALID
                p.has(FIELD_NAME_IS_CURRENT_LOCATION) -> GeoPoint.CURRENT_LOCATION
                else -> {
                    // An ordinary place must have a location with latitude and longitude or
                    // JSONException is thrown, while name and subName may be absent or null.
                    val location = p.getJSONObject(FIELD_NAME_LOCATION)
                    PlaceLocation(
                        location.getDouble(FIELD_NAME_LATITUDE),
                        location.getDouble(FIELD_NAME_LONGITUDE),
                        p.optNullableString(FIELD_NAME_NAME),
                        p.optNullableString(FIELD_NAME_SUB_NAME),
                    )
                }
            }
        }

        @JvmStatic
        fun JSONObject.putPlace(name: String, place: Place?) {
            // A null place is stored as JSON null rather than left out, so the key is still
            // present.
            if (place == null) {
                put(name, JSONObject.NULL)
                return
            }
            JSONObject()
                .apply {
                    when {
                        // The two marker places are matched by identity and written as a single
                        // flag. For example, CURRENT_LOCATION becomes
                        // {"is-current-location":true}, which getPlace maps back to the same
                        // object.
                        place === InvalidPlace.INVALID -> put(FIELD_NAME_IS_EMPTY, true)
                        place === GeoPoint.CURRENT_LOCATION -> put(FIELD_NAME_IS_CURRENT_LOCATION, true)
                        else -> {
                            // org.json removes a key that is put with a null value, so a null name
                            // or description is left out and reads back as null through
                            // optNullableString.
                            put(FIELD_NAME_NAME, place.name)
                            put(FIELD_NAME_SUB_NAME, place.description)
                            put(
                                FIELD_NAME_LOCATION,
                                JSONObject().apply {
                                    put(FIELD_NAME_LATITUDE, place.latitude)
                                    put(FIELD_NAME_LONGITUDE, place.longitude)
                                }
                            )
                        }
                    }
                }
                .also { p ->
                    put(name, p)
                }
        }
    }
}

/**
 * These keys are shared by getPlace and putPlace, so changing one changes the JSON shape that both
 * of them use.
 */
private const val FIELD_NAME_IS_EMPTY = "is-empty"
private const val FIELD_NAME_IS_CURRENT_LOCATION = "is-current-location"
private const val FIELD_NAME_LOCATION = "location"
private const val FIELD_NAME_NAME = "name"
private const val FIELD_NAME_SUB_NAME = "subName"
private const val FIELD_NAME_LATITUDE = "latitude"
private const val FIELD_NAME_LONGITUDE = "longitude"
