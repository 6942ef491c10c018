/*
 * Converts ConsentRequest.ConsentData to and from JSON with the same read-then-validate pattern as
 * the parent adapter: keys are matched by index into nullable locals, and required values are
 * checked only after the object closes. It differs in that ads_personalisation_state is optional,
 * so it is read and written through a nullable String adapter.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConsentRequest_ConsentDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsentRequest.ConsentData>() {
    /**
     * Indexes 0 to 3 here must match the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "tos_accepted_date",
            "ads_accepted_date",
            "ads_personalisation_date",
            "ads_personalisation_state",
        )

    /**
     * Shared by all three Long properties despite the tosAcceptedDate label.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "tosAcceptedDate",
        )

    /**
     * Typed String? so a JSON null can pass through to the property instead of throwing.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "adsPersonalisationState",
        )

    override fun fromJson(reader: JsonReader): ConsentRequest.ConsentData {
        var tosAcceptedDate: Long? = null
        var adsAcceptedDate: Long? = null
        var adsPersonalisationDate: Long? = null
        var adsPersonalisationState: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    tosAcceptedDate = longAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("tosAcceptedDate", "tos_accepted_date", reader)
                1 ->
                    adsAcceptedDate = longAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("adsAcceptedDate", "ads_accepted_date", reader)
                2 ->
                    adsPersonalisationDate = longAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("adsPersonalisationDate", "ads_personalisation_date", reader)
                // There is no null check here: an explicit null and a missing key both leave the
                // property null, so the two cannot be told apart after reading.
                3 -> adsPersonalisationState = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three Long values are required; for example,
        // {"tos_accepted_date":1,"ads_accepted_date":2,"ads_personalisation_date":3} yields a
        // ConsentData whose state is null.
        return ConsentRequest.ConsentData(
                tosAcceptedDate ?: throw Util.missingProperty("tosAcceptedDate", "tos_accepted_date", reader),
                adsAcceptedDate ?: throw Util.missingProperty("adsAcceptedDate", "ads_accepted_date", reader),
                adsPersonalisationDate ?: throw Util.missingProperty("adsPersonalisationDate", "ads_personalisation_date", reader),
                adsPersonalisationState,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ConsentRequest.ConsentData?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tos_accepted_date")
        longAdapter.toJson(writer, value_.tosAcceptedDate)
        writer.name("ads_accepted_date")
        longAdapter.toJson(writer, value_.adsAcceptedDate)
        writer.name("ads_personalisation_date")
        longAdapter.toJson(writer, value_.adsPersonalisationDate)
        // The key is written on every call, and the value handed on may be null.
        writer.name("ads_personalisation_state")
        stringAdapter.toJson(writer, value_.adsPersonalisationState)
        writer.endObject()
    }

    /**
     * 48 is exactly 21 prefix characters, 26 for the qualified name and one parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ConsentRequest.ConsentData").append(')')
    }
}
