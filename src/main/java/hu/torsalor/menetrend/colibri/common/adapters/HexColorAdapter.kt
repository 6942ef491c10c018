/*
 * Moshi adapter that maps color strings in JSON to Android color ints, and maps ints marked
 * @HexColor back to hex text.
 */
package hu.torsalor.menetrend.colibri.common.adapters

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import hu.torsalor.menetrend.colibri.common.qualifiers.HexColor

open class HexColorAdapter {
    @FromJson
    @HexColor
    fun fromJson(str: String): Int {
        require(str.isNotEmpty()) { "color was empty" }
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names, and throws
        // IllegalArgumentException for anything else.
        return Color.parseColor(str)
    }

    @ToJson
    fun toJson(@HexColor color: Int): String {
        // Fully opaque colors are written without the alpha byte
        val hasAlpha = (color and 0xffffff.inv()) != 0xff000000.toInt()
        // For example, 0xFF336699 is written as "#336699", and 0x80336699 as "#80336699".
        return if (hasAlpha) String.format("#%08X", color) else String.format("#%06X", color and 0xffffff)
    }
}
