package os.bundle

import com.google.android.gms.internal.measurement.G5_2
import com.google.android.gms.internal.measurement.J5
import com.google.android.gms.internal.measurement.s5_2
import com.google.android.gms.internal.measurement.t5_2
import m5.H_2
import java.util.Locale

class PayloadProvider(private val kind : Int) : H_2{
    override fun a_8(): Any
    {
        return when(kind)
        {
            // Only kind 5 reads t5_2. Every other value falls through to G5_2.
            5 -> (t5_2.y.get() as s5_2).b()
            else -> (G5_2.y.get() as J5).i()
        }
    }

    companion object
    {
        var defaultLocale : Locale? = null
        fun throwIllegalArgument(message : String?) = throw IllegalArgumentException(message)


        // The separator is added only when output is non-empty, so a leading empty string adds
        // none: ["", "a"] gives "a".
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
