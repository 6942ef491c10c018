package database

import java.io.File
import java.io.IOException

/**
 * Reads what the package repository records of a bare main.db file (its content version and size)
 * without loading it into the engine; used to rebuild the repository state of a database that was
 * installed before the state was kept.
 */
object DatabaseInfoReader {

    class Info(val version: Int, val size: Int)

    /**
     * The engine's file names its content version in its info section, as a `content_version,<n>`
     * line near the top.
     */
    @Throws(IOException::class)
    fun read(file: File): Info {
        file.bufferedReader().use { reader ->
            for (line in reader.lineSequence().take(32)) {
                if (line.startsWith("content_version,")) {
                    // Spaces around the number are ignored: "content_version, 42" gives 42, while
                    // "content_version,x" throws.
                    val version = line.substringAfter(',').trim().toIntOrNull()
                        ?: throw IOException("Invalid content version in $file")
                    // The size is the file's length in bytes, as the repository records it.
                    return Info(version, file.length().toInt())
                }
            }
        }
        /**
         * Also reached by a file shorter than 32 lines that lacks the line.
         */
        throw IOException("No content version in $file")
    }
}
