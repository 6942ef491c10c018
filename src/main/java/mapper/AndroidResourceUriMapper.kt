/*
 * Rewrites android.resource URIs that name a resource by type and entry into the numeric-ID form.
 * It returns null for any URI that lacks an authority or does not have exactly two path segments.
 */
package mapper

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options

internal class AndroidResourceUriMapper : Mapper<Uri, Uri?> {

    override fun map(data: Uri, options: Options): Uri? {
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE || data.authority.isNullOrBlank() || data.pathSegments.size != 2) {
            return null
        }

        // Make sure the resource is an ID.
        val packageName = data.authority ?: ""
        val resources = options.context.packageManager.getResourcesForApplication(packageName)
        val resId = resources.getIdentifier(data.pathSegments[1], /* defType= */ data.pathSegments[0], packageName)
        // getIdentifier gives 0 for an unknown name, so that case throws rather than returns null.
        check(resId != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("android.resource://$packageName/$resId")
    }
}
