/*
 * Builds detached list-row views for mobility stations, stop groups, stops and departures. Each
 * builder inflates its layout without attaching it to parent, then fills the TextViews and hides
 * the ones that have nothing to show. The stop and departure rows also mark route names with
 * TagTextSpan. The remaining functions are standalone helpers: zlib deflate and a length-checked
 * inflate, little-endian integer writing and reading built on readFully, an image-to-box scale
 * ratio, and readers for theme attributes that recycle their TypedArray before returning. No
 * function keeps state of its own; only createDepartureView reads shared state,
 * MultiServiceCallback.timestampOffset.
 */
@file:JvmName("TransitViews")

package app.util3

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.review2.MultiServiceCallback
import app.transit.data.Station
import app.transit.data.StopGroup
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import labels.displayNameRes
import hu.torsalor.menetrend.colibri.clover.model.ColibriRouteBadge
import textspan.DrawableSpan
import textspan.TagTextSpan
import app.api.DateFormatUtils
import transit.model.Stop
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt


/**
 * The name row reads "code - name" only when code is non-empty, otherwise just the name. The
 * description is the string resource chosen by the brand's displayNameRes.
 */
fun createStationView(context: Context, parent: ViewGroup?, item: MobilityStation): View {
    return LayoutInflater.from(context).inflate(R.layout.item_mobility_station, parent, false).also {
        val code = item.code
        it.findViewById<TextView>(R.id.name).text =
            if (!code.isNullOrEmpty()) "$code - ${item.name}" else item.name

        it.findViewById<TextView>(R.id.description).apply {
            text = this.context.getString(
                item.brand.displayNameRes()
            )
        }

        it.findViewById<TextView>(R.id.desc1).apply {
            // The when takes its first true branch, so a closed status wins over any counts. If
            // both counts are null the text is empty, and if only vehicles is null the capacity is
            // shown. If capacity is null or at least 999, vehicles are shown alone, so capacity
            // 1200 with 5 vehicles shows 5. Anything else shows both, e.g. 3 of 10.
            val closed = item.status == "closed"
            val capacity = item.capacity
            val vehiclesAvailable = item.vehiclesAvailable
            text = when {
                closed -> this.context.getString(R.string.station_status_closed)
                capacity == null && vehiclesAvailable == null -> ""
                vehiclesAvailable == null -> this.context.resources.getString(
                    R.string.station_vehicles_capacity,
                    capacity,
                )

                capacity == null || capacity >= 999 -> this.context.resources.getString(
                    R.string.station_vehicles_nocapacity,
                    vehiclesAvailable,
                )

                else -> this.context.resources.getString(
                    R.string.station_vehicles,
                    vehiclesAvailable,
                    capacity,
                )
            }
            // Visibility depends only on the two counts, so when both are null the row is hidden
            // even if the closed text was set.
            visibility = if (capacity == null && vehiclesAvailable == null) View.GONE else View.VISIBLE
        }
    }
}

/**
 * Unlike createStationView, the subtitle here is also hidden for an empty description, and the
 * route names are joined into one spanned line.
 */
fun bindStationView(context: Context, parent: ViewGroup?, item: StopGroup): View {
    return LayoutInflater.from(context).inflate(R.layout.item_station, parent, false).also {
        it.findViewById<TextView>(R.id.title).text = item.name

        val description = item.description

        it.findViewById<TextView>(R.id.subtitle).apply {
            if (description.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = description
                visibility = View.VISIBLE
            }
        }

        it.findViewById<TextView>(R.id.routes).apply {
            if (item.routes.isEmpty()) {
                // The text is cleared as well as hidden, so no earlier value stays in the view.
                text = ""
                visibility = View.GONE
            } else {
                val text = SpannableStringBuilder()
                // Each name is appended and then spanned over exactly its own characters, counted
                // back from the end. Routes "4" and "61" give spans 0..1 and 2..4 in "4 61 ", with
                // a trailing space after the last. EXCLUSIVE_EXCLUSIVE keeps the separator spaces
                // outside the tags.
                for (route in item.routes) {
                    text.append(route.name)
                    text.setSpan(
                        TagTextSpan(this.context, route),
                        text.length - route.name.length,
                        text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                    text.append(" ")
                }
                this.text = text
                visibility = View.VISIBLE
            }
        }
    }
}

/** Returns a detached view for list display.  */
fun createStopView(context: Context, parent: ViewGroup, s: Stop, description: String?): View {
    // The description argument replaces the stop's combinedDescription only when it is non-null,
    // so passing an empty string hides the subtitle even if the stop has its own description.
    return LayoutInflater.from(context).inflate(R.layout.item_station, parent, false).also {
        it.findViewById<TextView>(R.id.title).text = DateFormatUtils.buildStopLabel(s)

        val description = description ?: s.combinedDescription.orEmpty()
        if (description.isEmpty()) {
            it.findViewById<View>(R.id.subtitle).visibility = View.GONE
        } else {
            it.findViewById<TextView>(R.id.subtitle).run {
                text = description
                visibility = View.VISIBLE
            }
        }

        it.findViewById<TextView>(R.id.routes).apply {
            if (s.routes.isEmpty()) {
                text = ""
                visibility = View.GONE
            } else {
                val text = SpannableStringBuilder()
                // Routes are tagged the same way as in bindStationView, walking the list by index.
                for (i in s.routes.indices) {
                    text.append(s.routes[i].name)
                    text.setSpan(
                        TagTextSpan(this.context, s.routes[i]),
                        text.length - s.routes[i].name.length,
                        text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                    text.append(" ")
                }
                setText(text)
                visibility = View.VISIBLE
            }
        }
    }
}

fun createDepartureView(context: Context, parent: ViewGroup?, item: Station): View {
    return LayoutInflater.from(context).inflate(R.layout.item_departure, parent, false).also {
        val name = it.findViewById<TextView>(R.id.name)
        val desc = it.findViewById<TextView>(R.id.description)
        val delay = it.findViewById<TextView>(R.id.delay)
        val platform = it.findViewById<TextView>(R.id.platform)
        val time_remaining = it.findViewById<TextView>(R.id.time_remaining)

        val t = SpannableStringBuilder()
        // A missing route is shown as a "??" badge with a fixed background color value and white
        // text, so the name row always starts with a tag.
        val i = item.route ?: ColibriRouteBadge(
            "??",
            -6710887,
            Color.WHITE
        )
        val span = TagTextSpan(name.context, i)
        val start = t.length
        t.append(i.name)
        // The span covers only the badge name; the optional primaryName after the separator and
        // the trailing space stay plain.
        t.setSpan(span, start, t.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (item.primaryName != null) {
            t.append(" \u25B6 ")
            t.append(item.primaryName)
        }
        t.append(" ")
        // A SpannedString copy is taken before clear() because the same builder is reused below
        // for the description line.
        name.text = SpannedString(t)
        t.clear()
        if (item.tertiaryName != null) t.append(item.tertiaryName)
        // isEnabled true shows the bike icon. False shows the deny icon only for ids starting with
        // "DKV", and null shows neither.
        if (item.isEnabled == true) {
            // A space separates the icon from tertiaryName only when that text was added.
            if (t.isNotEmpty()) t.append(" ")
            val drawableSpan: DrawableSpan = DrawableSpan(context, R.drawable.ic_bike)
            val start = t.length
            // The single "*" is a placeholder character for the DrawableSpan to draw over, since a
            // span needs at least one character to cover.
            t.append("*")
            t.setSpan(drawableSpan, start, t.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (item.isEnabled == false && item.id.feedId.startsWith("DKV")) {
            if (t.isNotEmpty()) t.append(" ")
            val drawableSpan: DrawableSpan = DrawableSpan(context, R.drawable.ic_bike_deny)
            val start = t.length
            t.append("*")
            t.setSpan(drawableSpan, start, t.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        desc.text = SpannedString(t)
        // rank is used as a signed offset in seconds. An offset under 35 in either direction hides
        // the delay. Otherwise it is rounded to whole minutes, so 90 gives a 2-minute delay and
        // -40 gives 1 minute early, each with its own plural and color.
        val d = item.rank
        if (d == null || abs(d) < 35) {
            delay.visibility = View.GONE
        } else {
            val delay_minutes =
                (abs(d) / 60.0f).roundToInt()
            if (d > 0) {
                delay.text =
                    delay.resources.getQuantityString(R.plurals.delay, delay_minutes, delay_minutes)
                delay.setTextColor(androidx.core.content.ContextCompat.getColor(delay.context, R.color.delay))
            } else {
                delay.text = delay.resources.getQuantityString(
                    R.plurals.early_delay,
                    delay_minutes,
                    delay_minutes,
                )
                delay.setTextColor(androidx.core.content.ContextCompat.getColor(delay.context, R.color.earlyDelay))
            }
            delay.visibility = View.VISIBLE
        }
        platform.text = item.secondaryName

        // timestamp is in seconds. The result is rounded up to whole seconds, so a 1500 ms difference
        // gives 2.
        val time = ceil(
            ((System.currentTimeMillis() + MultiServiceCallback.timestampOffset - item.timestamp * 1000) / 1000.0)
        ).toInt()
        // Below 120 the seconds value is shown directly, which includes any negative value. From
        // 120 on it is cut down to whole minutes by integer division, so 185 becomes 3.
        time_remaining.text = if (time < 120) {
            time_remaining.context.resources.getQuantityString(R.plurals.departing, time, time)
        } else {
            val time_minutes = time / 60
            time_remaining.context.resources.getQuantityString(
                R.plurals.departing_minutes,
                time_minutes,
                time_minutes
            )
        }
    }
}

/**
 * Compresses at the fastest level into an in-memory zlib stream. Closing the DeflaterOutputStream
 * through use writes the final block before the bytes are copied out. end() is needed because a
 * stream given its own Deflater does not end it, and the finally block runs it even if writing
 * fails.
 */
@Throws(IOException::class)
fun deflate(rawData: ByteArray): ByteArray {
    val deflater = Deflater(Deflater.BEST_SPEED)
    val buffer = ByteArrayOutputStream()

    try {
        DeflaterOutputStream(buffer, deflater).use { output -> output.write(rawData) }
    } finally {
        deflater.end()
    }

    return buffer.toByteArray()
}

/**
 * Writes the lowest numBytes bytes of value, least significant first, so 0x1234 with two bytes
 * gives 0x34 then 0x12. Any higher bits are dropped.
 */
@Throws(IOException::class)
fun writeLittleEndian(buffer: ByteArrayOutputStream, value: Long, numBytes: Int) {
    val bytes = ByteArray(numBytes)
    for (i in 0 until numBytes) {
        val byteValue = (value shr (i * 8) and 0xFFL).toByte()
        bytes[i] = byteValue
    }
    buffer.write(bytes)
}

/**
 * Values outside 16 bits are cut to their low two bytes, so -1 is written as 0xFF 0xFF.
 */
@Throws(IOException::class)
fun writeShort(buffer: ByteArrayOutputStream, value: Int) {
    writeLittleEndian(buffer, value.toLong(), 2)
}

/**
 * Divides image size by box size on each axis and picks the larger ratio for ordinal 0 and the
 * smaller for ordinal 1. A 200x50 image in a 100x100 box gives ratios 2.0 and 0.5, so 2.0 or 0.5.
 * A zero box side gives an infinite or NaN ratio rather than an exception.
 */
fun calculateScale(
    boxWidth: Int,
    boxHeight: Int,
    imageWidth: Int,
    imageHeight: Int,
    scaleType: coil.size.Scale,
): Double {
    val targetRatio = (imageWidth.toDouble()) / boxWidth
    val imageRatio = (imageHeight.toDouble()) / boxHeight

    return when (scaleType.ordinal) {
        0 -> maxOf(targetRatio, imageRatio)
        1 -> minOf(targetRatio, imageRatio)
        else -> throw NoWhenBranchMatchedException()
    }
}

fun currentThreadId(): Long
    = Thread.currentThread().id

/**
 * Collections.singletonList gives a fixed-size list that rejects add and remove.
 */
fun <T> wrapInList(item: T): List<T> =
    Collections.singletonList(item)

/**
 * A single read may return fewer bytes than asked for, so reading repeats until length bytes are
 * in. Reaching the end of the stream first raises IllegalStateException through error. A length of
 * 0 returns an empty array without reading.
 */
@Throws(IOException::class)
fun readFully(source: InputStream, length: Int): ByteArray {
    val buffer = ByteArray(length)
    var offset = 0

    while (offset < length) {
        val result = source.read(buffer, offset, length - offset)
        if (result < 0) {
            error("Not enough bytes to read: $length")
        }
        offset += result
    }

    return buffer
}

/**
 * Decompresses exactly size compressed bytes from the stream's current position into a new array
 * of totalSize bytes. The Inflater is fed in chunks of at most 2048 bytes. The loop stops when the
 * inflater finishes, needs a dictionary, or all size bytes are consumed.
 */
@Throws(IOException::class)
fun inflateStream(stream: FileInputStream, size: Int, totalSize: Int): ByteArray {
    val inflater = Inflater()
    try {
        val result = ByteArray(totalSize)
        var decompressedLength = 0
        val decompressBuffer = ByteArray(2048)
        var totalBytesRead = 0
        while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < size) {
            // Read the already compressed data from the file
            val bytesRead = stream.read(decompressBuffer, 0, minOf(decompressBuffer.size, size - totalBytesRead))
            if (bytesRead < 0) {
                error("Invalid zip data. Stream ended after \$totalBytesRead bytes. Expected $size bytes")
            }

            inflater.setInput(decompressBuffer, 0, bytesRead)

            try {
                // Output is written after what is already decompressed, into the space left in
                // result.
                decompressedLength += inflater.inflate(result, decompressedLength, totalSize - decompressedLength)
            } catch (e: DataFormatException) {
                // Corrupt data surfaces as IllegalStateException carrying the original message,
                // like the other failures here.
                throw IllegalStateException(e.message)
            }

            totalBytesRead += bytesRead
        }

        // Both checks must pass. Stopping for a dictionary or before the end of the compressed
        // data raises IllegalStateException instead of returning a partly filled array.
        check(totalBytesRead == size) {
            "Didn't read enough bytes during decompression. expected=$size actual=$totalBytesRead"
        }

        check(inflater.finished()) { "Inflater did not finish" }
        return result
    } finally {
        // end() frees the inflater's native memory on success and on every exception.
        inflater.end()
    }
}

/**
 * Reverses writeLittleEndian, so bytes 0x34 0x12 give 0x1234. The 0xFF mask stops sign extension,
 * so a byte 0xFF adds 255 instead of -1.
 */
@Throws(IOException::class)
fun readLittleEndianLong(stream: InputStream, numBytes: Int): Long {
    val bytes = readFully(stream, numBytes)

    var count: Long = 0
    for (i in 0 until numBytes) {
        count += (bytes[i].toLong() and 0xFFL) shl (8 * i)
    }

    return count
}

/**
 * Reads the theme's lightStatusBar attribute with false as the fallback, and recycles the
 * TypedArray once the value is copied out.
 */
fun readBooleanAttr(context: Context): Boolean {
    val a = context.obtainStyledAttributes(intArrayOf(R.attr.lightStatusBar))
    val result = a.getBoolean(0, false)
    a.recycle()
    return result
}

/**
 * Color.RED is returned when the attribute does not resolve to a color.
 */
fun readColorAttr(context: Context, attr: Int): Int {
    val a = context.obtainStyledAttributes(intArrayOf(attr))
    val res = a.getColor(0, Color.RED)
    a.recycle()
    return res
}

/**
 * A missing attribute gives a null ColorStateList, which is passed on as a null tint list.
 */
fun TextView.applyColorAttr(attr: Int) {
    val a = context.obtainStyledAttributes(intArrayOf(attr))
    val color = a.getColorStateList(0)
    a.recycle()
    setCompoundDrawableTints(color)
}

/**
 * The slots are in left, top, right, bottom order, and empty slots stay null. Setting them back
 * with intrinsic bounds resets each drawable's bounds to its own size.
 */
fun TextView.setCompoundDrawableTints(color: ColorStateList?) {
    val drawables = compoundDrawables
    for (i in drawables.indices) {
        val drawable = drawables[i] ?: continue
        // The tint goes on the object returned by DrawableCompat.wrap, and that object replaces the original
        // in the array.
        val drawable2 = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable)
        androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable2, color)
        drawables[i] = drawable2
    }
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}
