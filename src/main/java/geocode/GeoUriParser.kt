/*
 * Parses a "lat,lon[,alt][ (name)]" string into a GeoResult supplied by the caller and returns
 * whether anything was stored. Input that does not match the coordinate pattern is treated as a
 * URL-encoded address. Matching input is range-checked before any field is written, so a false
 * return leaves the result untouched.
 */
package geocode

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 解析坐标字符串。
 * 提取 lat, lon, altitude（可选）和位置名称（可选）。
 * 不是坐标格式时，把去除首尾空白并解码后的文本作为地址。
 */
object GeoUriParser {
    /**
     * Captures the text after "geo:" as group 1 and any query after "?" as group 2,
     * case-insensitively; parseGeoUri itself does not use it.
     */
    @JvmField
    val GEO_PATTERN: Pattern =
        Pattern.compile("geo:([^?]+)(?:\\?(.*))?", Pattern.CASE_INSENSITIVE)
    /**
     * Groups are 1 latitude, 2 longitude, 3 optional altitude and 4 optional name in parentheses;
     * matches() needs the whole string to fit, so "47.5,19.0 (Home)" matches but trailing text
     * after the parenthesis does not.
     */
    private val coordinatesPattern =
        Pattern.compile("([\\-0-9.]+),([\\-0-9.]+)(?:,([\\-0-9.]+))?(?:\\s*\\((.*)\\))?", Pattern.CASE_INSENSITIVE)

    @JvmStatic
    fun parseGeoUri(result: GeoResult, uriWhole: String): Boolean {
        val uri = uriWhole
        val matcher: Matcher = coordinatesPattern.matcher(uri)
        // For input that is not a coordinate, blank text returns false without touching the
        // result.
        if (!matcher.matches()) {
            val addressString = uri.trim().toString()
            if (addressString.isNotEmpty()) {
                var decodedString = addressString.trim().toString()
                try {
                    // Decodes %XX escapes and turns "+" into a space, e.g. "Main+St%2C1" becomes
                    // "Main St,1".
                    decodedString = URLDecoder.decode(decodedString, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                }
                result.address = decodedString
                return true
            }
            return false
        }
        // NEGATIVE_INFINITY marks a number that failed to parse; it falls below -90 and -180, so
        // the range checks reject such a latitude or longitude.
        var lat: Double = Double.NEGATIVE_INFINITY
        var lon: Double = Double.NEGATIVE_INFINITY
        var alt: Double = Double.NEGATIVE_INFINITY
        val name: String?
        try {
            try {
                lat = matcher.group(1)!!.toDouble()
            } catch (e: NumberFormatException) {
            }
            // Latitude must lie in [-90, 90]; e.g. 95.0 returns false before the result is
            // written.
            if (lat > 90 || lat < -90) {
                return false
            }
            try {
                lon = matcher.group(2)!!.toDouble()
            } catch (e: NumberFormatException) {
            }
            if (lon > 180 || lon < -180) {
                return false
            }
            // A missing altitude defaults to 0.0, while an unparsable one keeps NEGATIVE_INFINITY
            // and is stored as is.
            if (matcher.group(3) == null) {
                alt = 0.0
            } else {
                try {
                    alt = matcher.group(3)!!.toDouble()
                } catch (e: NumberFormatException) {
                }
            }
            // The name is URL-decoded as well; if the encoding is unsupported, the raw text is
            // kept.
            name = matcher.group(4)?.let {
                try {
                    URLDecoder.decode(it, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    it
                }
            }
        } catch (e: NumberFormatException) {
            return false
        }

        // Fields are written only here, after every check has passed; the address is replaced by
        // the name, or by null when no name was given.
        result.latitude = lat
        result.longitude = lon
        result.altitude = alt
        result.address = name

        return true
    }

    /**
     * Filled in by parseGeoUri; zoom is never set by it.
     */
    data class GeoResult(
        /** 纬度 */
        @JvmField
        var latitude: Double = 0.0,
        /** 经度 */
        @JvmField
        var longitude: Double = 0.0,
        /** 高度 */
        var altitude: Double = 0.0,
        /** 地址 */
        @JvmField
        var address: String? = null,
        @JvmField
        var zoom: Int = 0
    )
}
