package mapper

import android.net.Uri
import coil.request.Options
import utils.isContent
import java.io.File

/** An [Mapper] that converts [Uri]s with the 'file' scheme to [File]s. */
internal class UriToFileMapper : Mapper<Uri, File?> {

    override fun map(data: Uri, options: Options): File? {
        // Content URIs are not mapped.
        if ((data.isContent() )) {
            return null
        }

        // Only 'file' or scheme-less URIs are mapped.
        val scheme = data.scheme
        if (scheme != null && scheme != "file") {
            return null
        }

        // The path must be absolute and have at least one segment.
        val path = data.path ?: ""
        // A bare "/" has no segments and is rejected. "/a" passes.
        val hasAbsolutePath = path.isNotEmpty() && path[0] == '/' && data.pathSegments.firstOrNull() != null
        if (!hasAbsolutePath) {
            return null
        }
        // A 'file' URI keeps only its path. A scheme-less URI builds the File from its full
        // string.
        return if (data.scheme == "file") data.path?.let { File(it) } else File(data.toString())
    }
}
