package app.util

/**
 * Names of the images that a map layer adds to the map style. A style holds one image per name,
 * so each layer puts its own prefix before the key of what the image shows.
 */
object IconKeys {

    /**
     * Plain concatenation: prefix "pin_" with key "12" gives "pin_12".
     */
    fun make(prefix: String, key: String): String = prefix + key
}
