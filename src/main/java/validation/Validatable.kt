package validation

/**
 * A config entity that can tell whether its content is usable: ConfigHolder keeps a parsed config
 * only when isValid is true, and falls back otherwise.
 */
interface Validatable {
    /**
     * A false result makes ConfigHolder drop the parsed config and use its fallback.
     */
    fun isValid(): Boolean
}
