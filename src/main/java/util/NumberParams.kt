package util

/**
 * Reads whole numbers from string parameters, such as the bounds a push message carries as data.
 */
object NumberParams {
    /** A missing or malformed value gives defaultValue, so the bound it stands for stays open. */
    fun getInt(defaultValue: Int, key: String, data: Map<String, String>): Int =
        data[key]?.toIntOrNull() ?: defaultValue
}
