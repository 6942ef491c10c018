package mapper

import android.content.res.Resources
import android.net.Uri
import coil.request.Options

/** An [Mapper] that converts [Int] resource IDs to [Uri]s of the form `android.resource://${context.packageName}/$drawableId`. */
internal class ResourceIdToUriMapper : Mapper<Int, Uri?> {

    override fun map(data: Int, options: Options): Uri? {
        val context = options.context
        return try {
            // Looking up the entry name proves the ID exists. An unknown ID throws and maps to
            // null.
            context.resources.getResourceEntryName(data)?.let { Uri.parse("android.resource://${context.packageName}/$data") }
        } catch (_: Resources.NotFoundException) {
            null
        }
    }
}
