/*
 * Shared companion helpers: a mutable default locale, two functions that throw
 * IllegalArgumentException or IllegalStateException with a message, and a comma joiner.
 */
package os.bundle

import java.util.Locale

class PayloadProvider(private val kind : Int) {
    companion object
    {
        @JvmField var defaultLocale : Locale? = null
        fun throwIllegalArgument(message : String?) : Nothing = throw IllegalArgumentException(message)


        // For ["a", "b"] this returns "a, b". The separator is added only once output has text, so
        // ["", "b"] gives "b".
        fun joinStrings(strings: Collection<String>): String {
            if (strings.isEmpty()) return ""
            val output = StringBuilder()
            for (string in strings) {
                if (output.isNotEmpty()) {
                    output.append(", ")
                }
                output.append(string)
            }
            return output.toString()
        }

        fun throwIllegalState(message : String?) : Nothing = throw IllegalStateException(message)


    }

}
