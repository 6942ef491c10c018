/*
 * Converts AppInfo to and from JSON using three field adapters: one for required LocalizedString
 * fields, one for optional ones, and one for the Facebook page. fromJson reads members in any
 * order and dispatches on the index that selectName gives from options. It checks that
 * developer_title, developer_url and support_email are present only when the object closes. A JSON
 * null on one of those three fails as soon as it is read. toJson emits all eight keys in
 * declaration order, reusing the same adapters.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString
import hu.torsalor.menetrend.config.entities.common.FacebookPage

class AppInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppInfo>() {
    /**
     * Eight names give indices 0 to 7. Each when branch in fromJson assumes this exact order, so
     * any new name must be added at the matching position in both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "developer_title",
        "developer_url",
        "website_title",
        "website_url",
        "contact_title",
        "contact_url",
        "support_email",
        "facebook",
    )

    /**
     * One LocalizedString adapter serves all required LocalizedString fields: developerTitle, developerUrl
     * and supportEmail.
     */
    private val developerTitleAdapter: JsonAdapter<LocalizedString> = moshi.adapter(
        LocalizedString::class.java, emptySet(),
        "developerTitle",
    )

    /**
     * Shared by the four optional LocalizedString fields; nullability is checked per field in
     * fromJson, not by the adapter.
     */
    private val websiteTitleAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(
        LocalizedString::class.java, emptySet(),
        "websiteTitle",
    )

    /**
     * FacebookPage may be null or missing; no check follows its read.
     */
    private val facebookAdapter: JsonAdapter<FacebookPage?> = moshi.adapter(
        FacebookPage::class.java, emptySet(),
        "facebook",
    )

    /**
     * Locals start null. After the loop, a null means the key never appeared, or that an optional
     * field was explicitly null.
     */
    override fun fromJson(reader: JsonReader): AppInfo {
        var developerTitle: LocalizedString? = null
        var developerUrl: LocalizedString? = null
        var websiteTitle: LocalizedString? = null
        var websiteUrl: LocalizedString? = null
        var contactTitle: LocalizedString? = null
        var contactUrl: LocalizedString? = null
        var supportEmail: LocalizedString? = null
        var facebook: FacebookPage? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched names return -1 and are skipped along with their values. A key seen twice
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    developerTitle = developerTitleAdapter.fromJson(reader)
                    if (developerTitle == null) {
                        throw Util.unexpectedNull("developerTitle", "developer_title", reader)
                    }
                }

                1 -> {
                    // Reuses the title adapter because both fields have the same LocalizedString type.
                    developerUrl = developerTitleAdapter.fromJson(reader)
                    if (developerUrl == null) {
                        throw Util.unexpectedNull("developerUrl", "developer_url", reader)
                    }
                }

                2 -> {
                    // Indices 2 to 5 share one adapter and accept JSON null, which leaves the
                    // property null.
                    websiteTitle = websiteTitleAdapter.fromJson(reader)
                }

                3 -> {
                    websiteUrl = websiteTitleAdapter.fromJson(reader)
                }

                4 -> {
                    contactTitle = websiteTitleAdapter.fromJson(reader)
                }

                5 -> {
                    contactUrl = websiteTitleAdapter.fromJson(reader)
                }

                6 -> {
                    // Index 6 goes back to the required adapter, so support_email is validated
                    // like the developer fields.
                    supportEmail = developerTitleAdapter.fromJson(reader)
                    if (supportEmail == null) {
                        throw Util.unexpectedNull("supportEmail", "support_email", reader)
                    }
                }

                7 -> {
                    facebook = facebookAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding only developer_title and developer_url gets through the loop,
        // then throws missingProperty for support_email at construction.
        return AppInfo(
            developerTitle = developerTitle ?: throw Util.missingProperty(
                "developerTitle",
                "developer_title",
                reader,
            ),
            developerUrl = developerUrl ?: throw Util.missingProperty(
                "developerUrl",
                "developer_url",
                reader,
            ),
            websiteTitle = websiteTitle,
            websiteUrl = websiteUrl,
            contactTitle = contactTitle,
            contactUrl = contactUrl,
            supportEmail = supportEmail ?: throw Util.missingProperty(
                "supportEmail",
                "support_email",
                reader,
            ),
            facebook = facebook,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("developer_title")
        // The developer fields and supportEmail are non-null by type, so the required adapter
        // never receives null on write.
        developerTitleAdapter.toJson(writer, value_.developerTitle)
        writer.name("developer_url")
        developerTitleAdapter.toJson(writer, value_.developerUrl)
        writer.name("website_title")
        // The four optional LocalizedString values and facebook may be null. The writer's
        // serializeNulls setting decides whether their names appear.
        websiteTitleAdapter.toJson(writer, value_.websiteTitle)
        writer.name("website_url")
        websiteTitleAdapter.toJson(writer, value_.websiteUrl)
        writer.name("contact_title")
        websiteTitleAdapter.toJson(writer, value_.contactTitle)
        writer.name("contact_url")
        websiteTitleAdapter.toJson(writer, value_.contactUrl)
        writer.name("support_email")
        developerTitleAdapter.toJson(writer, value_.supportEmail)
        writer.name("facebook")
        facebookAdapter.toJson(writer, value_.facebook)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AppInfo)"
}
