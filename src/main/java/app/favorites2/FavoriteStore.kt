/*
 * Keeps one region's favorite folders as JSON files in a directory, with a cache of loaded folders
 * keyed by id. Every public operation synchronizes on the same lock. getFolder loads or creates a
 * folder and caches it, saveFolder writes one through a temporary file, and flush rewrites every
 * cached folder. exportTo zips the directory plus a signature entry holding the region id.
 * importFrom unpacks such an archive into a scratch directory and swaps it in only when the
 * signature matches and root.json is present. It then empties the cache, so later reads come from
 * the new files.
 */
package app.favorites2

import android.widget.Toast
import app.favorites3.FavoriteFolder
import timber.log.Timber
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class FavoriteStore(internal val directory: File, val regionId: String) {

    /**
     * Cache of loaded folders; id 0 is the root folder, stored as root.json.
     */
    internal val folders = mutableMapOf<Long, FavoriteFolder>()
    internal val lock = Any()
    /**
     * Returns 0 on success, otherwise a string resource id. Closing the zip stream also closes the
     * given output stream.
     */
    fun exportTo(outputStream: OutputStream): Int {
        synchronized(lock) {
            try {
                ZipOutputStream(BufferedOutputStream(outputStream)).use { zos ->
                    val files = directory.listFiles() ?: emptyArray<File>()
                    for (file in files) {
                        file.inputStream().use { inputStream ->
                            zos.putNextEntry(ZipEntry(file.name))
                            inputStream.copyTo(zos)
                            zos.closeEntry()
                        }
                    }

                    // importFrom accepts the archive only when a line of this entry matches an
                    // accepted region id.
                    zos.putNextEntry(ZipEntry(".signature"))
                    zos.write(regionId.toByteArray(Charsets.UTF_8))
                    zos.closeEntry()
                }
                return 0
            } catch (e: IOException) {
                return R.string.export_error
            }
        }
    }

    val isEmpty: Boolean
        get() {
            // True when nothing is cached or the cached root folder (id 0) is absent or empty;
            // non-root folders are not checked.
            return folders.isEmpty() || folders[0L]?.let { it.isEmpty } ?: true
        }

    /**
     * Returns 0 on success, otherwise a string resource id; any IOException maps to
     * import_format_error.
     */
    fun importFrom(inputStream: InputStream): Int {
        synchronized(lock) {
            try {
                // Entries are unpacked here first, so a rejected archive leaves the current
                // directory untouched.
                val temporaryDirectory: File = File(App.getInstance().filesDir, "favorites-new")
                temporaryDirectory.mkdirs()

                var hasRootJson = false
                var hasRootXml = false
                var hasValidSignature = false

                ZipInputStream(inputStream).use { zis ->
                    var entry: ZipEntry?
                    while ((zis.nextEntry.also { entry = it }) != null) {
                        when (entry!!.name) {
                            "root.json" -> hasRootJson = true
                            "root.xml" -> hasRootXml = true
                            ".signature" -> {
                                // The two Debrecen region ids accept each other's signature; for
                                // example, an export from debrecen-dkv imports into debrecen.
                                var expectedRegionIds = arrayOf(regionId)
                                when (regionId) {
                                    "debrecen", "debrecen-dkv" -> {
                                        expectedRegionIds =
                                            arrayOf("debrecen", "debrecen-dkv")
                                    }
                                }
                                // readText consumes the rest of this entry. Any line equal to an
                                // accepted id validates it.
                                val filePath = zis.bufferedReader().readText()
                                if (filePath.lines().any { it in expectedRegionIds }) {
                                    hasValidSignature = true
                                }
                            }
                        }

                        // Process only files that are not path-like or hidden.
                        if (!entry!!.name.startsWith(".") && !(entry!!.name.contains("/") || entry!!.name.contains(
                                "\\"
                            ) || entry!!.name.contains(".."))
                        ) {
                            // The .signature entry is checked above but never written here,
                            // because names starting with a dot are skipped.
                            File(temporaryDirectory, entry!!.name).outputStream()
                                .use { fileOutputStream ->
                                    zis.copyTo(fileOutputStream)
                                }
                        }

                        zis.closeEntry()
                    }
                }

                if (hasValidSignature && hasRootJson) {
                    // Replaces the store's directory with the unpacked one, then drops the cache
                    // so getFolder rereads from disk.
                    directory.deleteRecursively()
                    temporaryDirectory.renameTo(directory)
                    clear()

                    // Stores -1 as the favorites count; getFolder replaces it with the root
                    // folder's size when it next loads the root.
                    App.getInstance().prefs.putInt(-1, "favorites_count")
                    return 0
                } else {
                    temporaryDirectory.deleteRecursively()
                    // A signed archive with root.xml but no root.json gets a different error from
                    // an unsigned or unrecognized one.
                    return if (hasValidSignature && hasRootXml) R.string.import_old_error
                    else R.string.import_format_error
                }
            } catch (e: IOException) {
                return R.string.import_format_error
            }
        }
    }

    /**
     * Writes every cached folder back to its file, for FavoritesStore.flushRegion.
     */
    fun flush() {
        synchronized(lock) {
            folders.values.forEach { saveFolder(it) }
        }
    }

    fun clear() {
        synchronized(lock) {
            folders.clear()
        }
    }

    fun getFolder(id: Long, name: String?): FavoriteFolder {
        synchronized(lock) {

            // A cached folder is returned as is, without rereading its file.
            folders[id]?.let { return it }

            var failed = false
            val file = File(directory, fileNameFor(id))
            var folder = if (file.exists()) {
                var result: FavoriteFolder? = null
                try {
                    val obj = JSONObject(file.readText())
                    // The database info's pageSize serves as the current content version that
                    // BindInfo compares against.
                    val database = DatabaseProvider.getDatabase(regionId)
                    val info: BindInfo =
                        BindInfo(
                            regionId,
                            database,
                            database.getDatabaseInfo()!!.pageSize
                        )
                    result = FavoriteFolder.FolderLoader.load(this, obj, info)
                    // When the loader sets needsSave, the loaded folder is written back
                    // immediately.
                    if (info.needsSave) {
                        saveFolder(result)
                    }
                } catch (e: IOException) {
                    // A read or parse failure leaves result null, so an empty folder replaces the
                    // file below and a toast is shown.
                    failed = true
                    Timber.e(
                        e, "Failed to load favorite folder with id = $id"
                    )
                } catch (e: JSONException) {
                    failed = true
                    Timber.e(
                        e, "Failed to load favorite folder with id = $id"
                    )
                }
                result
            } else {
                null
            }

            // Reached when the file is missing or failed to load. The new empty folder is saved at
            // once, overwriting any unreadable file.
            if (folder == null) {
                val database = DatabaseProvider.getDatabase(regionId)
                val currentContentVersion: Int = database.getDatabaseInfo()!!.pageSize
                folder = FavoriteFolder(
                    store = this,
                    id = id,
                    name = name,
                    dbVersion = currentContentVersion,
                    entries = ArrayList()
                )
                saveFolder(folder)
            }

            if (failed) {
                // Toasts need the main thread, but this method may run on any thread.
                GlobalScope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        App.getInstance(), R.string.folder_loading_error, Toast.LENGTH_LONG
                    ).show()
                }
            }

            // Keeps the stored favorites count equal to the root folder's size. For example, the
            // -1 stored after an import is replaced by the root's size.
            if (folder.isRoot() && folder.size() != App.getInstance().prefs.preferences.getInt(
                    "favorites_count", -1
                )
            ) {
                App.getInstance().prefs.putInt(
                    folder.size(), "favorites_count"
                )
            }

            folders[id] = folder
            return folder
        }
    }

    fun saveFolder(folder: FavoriteFolder) {
        synchronized(lock) {
            val file = File(directory, fileNameFor(folder.id))
            // Writing to a .tmp sibling and then renaming keeps a failure mid-write from
            // truncating the real file.
            val tempFile = File("${file.absolutePath}.tmp")
            try {
                tempFile.writeText(
                    folder.toJson().toString(4)
                )
                tempFile.renameTo(file)
            } finally {
                // After a successful rename the temp file is already gone, so this only removes
                // what a failed write left; exceptions from writing still propagate.
                tempFile.delete()

                // Because this is inside finally, the count is updated even when the write failed.
                if (folder.isRoot()) {
                    App.getInstance().prefs.putInt(
                        folder.size(), "favorites_count"
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Maps id 0 to root.json and any other id to its decimal form, for example 42 to 42.json.
         */
        fun fileNameFor(id: Long): String {
            return "${
                if (id == 0L) {
                    "root"
                } else {
                    id.toString()
                }
            }.json"
        }
    }
}
