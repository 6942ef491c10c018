package content

import app.json.FileInfoAdapterFactory
import backend.BackendServer
import com.google.gson.JsonParser
import database.DatabaseInfoReader
import fileinfo.PackageVersion
import hu.torsalor.menetrend.api.entities.TransitFileInfo
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The region's timetable package as the backend lists and serves it: its main database's info
 * reads as a TransitFileInfo (the repository accepts no other kind for databases/main.db), and the
 * served file's own info gives the same version and size, which rebuild the repository state.
 */
class PackageListingTest {

    @Test
    fun mainDatabaseListingAndFileAgree() {
        // A server of its own, closed by use, rather than the shared one.
        BackendServer.start().use { server ->
            val connection = URL(server.apiBaseUrl() + "v3/updates/").openConnection() as HttpURLConnection
            // POST with an empty JSON object; doOutput must be set before the body can be written.
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write("{}".toByteArray()) }
            val update = JsonParser.parseString(connection.inputStream.reader().readText())
                .asJsonObject.getAsJsonArray("updates")[0].asJsonObject
            assertEquals("databases/main.db", update.get("path").asString)

            // FileInfoAdapterFactory maps the JSON to a concrete PackageVersion kind; the check
            // below requires TransitFileInfo.
            val moshi = Moshi.Builder().add(FileInfoAdapterFactory()).build()
            val info = moshi.adapter(PackageVersion::class.java).fromJson(update.get("info").toString())
            assertTrue(info is TransitFileInfo)
            // assertTrue gives no smart cast, so the cast is still needed to read the fields.
            info as TransitFileInfo

            val file = File.createTempFile("main", ".db")
            // The served file is read for the region the listing names, so both sides describe the
            // same package.
            file.writeBytes(server.packages.mainDb(update.get("region_id").asString))
            val installed = DatabaseInfoReader.read(file)
            assertEquals(info.contentVersion, installed.version)
            assertEquals(info.size, installed.size)
        }
    }
}
