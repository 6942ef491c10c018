/*
 * Downloads an RSS feed with a blocking OkHttp call and turns it into a list of NewsEntry with a
 * pull parser. fetchNews walks the parse events, and for each `item` start tag it hands the parser
 * to parseItem. parseItem reads until the matching `item` end tag and collects the title,
 * description, link and pubDate, dropping any item that lacks one of them. Because execute blocks,
 * callers should stay off the main thread.
 */
package news.feed

import okhttp3.OkHttpClient
import okhttp3.Request
import androidx.core.text.HtmlCompat
import android.os.Build
import android.text.Html
import android.util.Xml
import hu.torsalor.menetrend.App
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

object RssParser {

    /**
     * One client is created on first use and shared across all fetches.
     */
    private val httpClient by lazy { OkHttpClient() }

    @Throws(IOException::class)
    fun fetchNews(sourceName: String, url: String): ArrayList<NewsEntry> {
        val request = Request.Builder().url(url).build()

        val response = httpClient.newCall(request).execute()
        // Any non-2xx response becomes an IOException that carries the HTTP code.
        if (!response.isSuccessful) {
            throw IOException("Request failed, response code = " + response.code)
        }

        val result = ArrayList<NewsEntry>()

        val stream = response.body!!.source().inputStream()
        val parser = Xml.newPullParser()
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(stream, null)
            // Moves the parser to the root element before the event loop starts.
            parser.nextTag()

            var eventType: Int
            while (parser.eventType.also { eventType = it } != XmlPullParser.END_DOCUMENT) {
                // Tag names are compared in lowercase, so `Item` and `ITEM` also match.
                if (eventType == XmlPullParser.START_TAG && parser.name.lowercase(Locale.getDefault()) == "item") {
                    val item = parseItem(sourceName, parser)
                    if (item != null) {
                        result.add(item)
                    }
                }
                parser.next()
            }
        } catch (e: Exception) {
            throw IOException(e)
        }

        return result
    }

    private fun parseItem(sourceName: String, parser: XmlPullParser): NewsEntry? {
        // Parses RSS-style dates with English day and month names, whatever the device locale.
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)

        var title: String? = null
        var description: String? = null
        var date: Date? = null
        var link: String? = null

        // Stops at the closing `item` tag, or at the end of the document if that tag never
        // arrives.
        while (parser.next().also { parser.eventType } != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name.lowercase()) {
                    "title" -> title = parser.nextText().trim()
                    "description" -> {
                        // Non-breaking space entities are replaced before the HTML is reduced to
                        // plain text.
                        val descriptionText = parser.nextText().replace("&nbsp;", " ").trim()
                        description = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            HtmlCompat.fromHtml(descriptionText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    .toString()
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(descriptionText)
                                    .toString()
                        }
                    }
                    "link" -> link = parser.nextText().trim()
                    "pubdate" -> date = dateFormat.parse(parser.nextText())
                }
            } else if (parser.eventType == XmlPullParser.END_TAG && parser.name.lowercase() == "item") {
                break
            }
        }

        // For the `debrecen` region, the link's query form is rewritten to a path form.
        if (link != null && App.instance.currentRegionId == "debrecen") {
            link = link.replace("/index.php?content=hirek&id=", "/dkv_hirek/")
        }

        // An item is returned only when all four fields were found.
        return if (title != null && link != null && description != null && date != null) {
            NewsEntry(sourceName, title, description, link, date)
        } else {
            null
        }
    }
}
