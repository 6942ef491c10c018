package app.json

import E7.B_2
import E7.E_2
import E7.I_2
import E7.s_2
import E7.x_2
import fileinfo.PackageVersion
import hu.torsalor.menetrend.api.entities.GenericFileInfo
import hu.torsalor.menetrend.api.entities.TransitFileInfo
import java.lang.reflect.Type

internal class FileInfoAdapterFactory : s_2.a_2 {

    override fun a(type: Type, annotations: Set<Annotation>, moshi: E_2): s_2<*>? {
        return when {
            // Only the exact PackageVersion type is handled here; other types get null so another
            // factory can supply them.
            I_2.c(type) == PackageVersion::class.java -> FileInfoAdapter(moshi)

            else -> null
        }
    }

    private class FileInfoAdapter(val moshi: E_2) : s_2<PackageVersion?>() {

        override fun a(reader: x_2): PackageVersion? {
            // Keys are scanned on peekedReader so that reader can still be handed whole to the
            // chosen adapter.
            val peekedReader = reader.a0()
            var isTransitFile = false
            peekedReader.O0()
            while (peekedReader.s()) {
                val name = peekedReader.i0()
                // Any top-level gen_version key selects TransitFileInfo; values are skipped
                // unread.
                if (name == "gen_version") {
                    isTransitFile = true
                }
                peekedReader.x()
            }
            peekedReader.n0()

            return when {
                isTransitFile -> moshi.a(TransitFileInfo::class.java).a(reader)

                else -> moshi.a(GenericFileInfo::class.java).a(reader)
            }
        }

        override fun e(writer: B_2, value: PackageVersion?) {
            when {
                value != null -> {
                    // Uses the adapter for the value's runtime class, so subclass fields are
                    // written too.
                    @Suppress("UNCHECKED_CAST")
                    moshi.a(value::class.java as Class<PackageVersion>).e(writer, value)
                }

                else -> {
                    writer.a0()
                }
            }
        }

    }

}
