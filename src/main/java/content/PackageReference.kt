package content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Names one package of the repository: a region and the file's path in it (databases/main.db,
 * maps/main.map or maps/render.xml). Parcelable, so a screen can be opened on a package
 * (UpdateActivity's highlighted_package).
 */
@Parcelize
data class PackageReference(
    val regionId: String,
    val relativePath: String,
) : Parcelable
