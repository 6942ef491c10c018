/*
 * Gives Moshi a JSON adapter for TransitReferences and decodes one JSON object into five maps of
 * transit entities: agencies, routes, stops, trips and alerts. The factory hands out the nested
 * adapter only when the requested type is TransitReferences. The adapter reads the outer object
 * one property at a time. Each known property may be null, an array of entities, or an object of
 * entities keyed by id, and every entity is decoded by Moshi's own adapter for its class. All five
 * maps are filled while reading and turned into the result only after the closing brace is
 * consumed.
 */
package transit.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import transit.impl.elmebex.model2.entities.TransitAgency
import transit.impl.elmebex.model2.entities.TransitAlert
import transit.impl.elmebex.model2.entities.TransitRoute
import transit.impl.elmebex.model2.entities.TransitStop
import transit.impl.elmebex.model2.entities.TransitTrip
import transit.impl.elmebex.model2.responses.TransitReferences
import java.lang.reflect.Type

class TransitReferencesAdapterFactory : JsonAdapter.Factory {
    /**
     * The annotations are never checked, so this factory matches TransitReferences even when it
     * carries qualifier annotations. Returning null tells Moshi that this factory does not handle
     * the type, so Moshi can try other factories.
     */
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? =
        if (Types.getRawType(type) == TransitReferences::class.java) {
            // Each call builds a fresh adapter, which looks up the five entity adapters in its
            // constructor.
            TransitReferencesAdapter(moshi)
        } else {
            null
        }

    class TransitReferencesAdapter(moshi: Moshi) :
        JsonAdapter<TransitReferences>() {
        /**
         * The position of each name here is the index that selectName returns: agencies is 0 and
         * alerts is 4. Reordering or inserting names must be matched in the when branches below,
         * or properties would be routed into the wrong map.
         */
        private val options = JsonReader.Options.of("agencies", "routes", "stops", "trips", "alerts")
        /**
         * The entity adapters are resolved once, when the adapter is built, and are reused for
         * every entity read afterwards.
         */
        private val agencyAdapter = moshi.adapter(TransitAgency::class.java)
        private val routeAdapter = moshi.adapter(TransitRoute::class.java)
        private val stopAdapter = moshi.adapter(TransitStop::class.java)
        private val tripAdapter = moshi.adapter(TransitTrip::class.java)
        private val alertAdapter = moshi.adapter(TransitAlert::class.java)

        /**
         * The outer value must be a JSON object, because beginObject rejects null or any other
         * token by throwing. As a result, this method returns a non-null value on every path that
         * does not throw, even though its return type is nullable.
         */
        override fun fromJson(reader: JsonReader): TransitReferences? {
            // LinkedHashMap keeps first-insertion order, and toMap keeps that order in the copy.
            // If an id appears twice, the later entity replaces the earlier one but keeps the
            // earlier position. A property such as "agencies" that appears twice in the input adds
            // to the same map instead of replacing it.
            val agencies = LinkedHashMap<String, TransitAgency>()
            val routes = LinkedHashMap<String, TransitRoute>()
            val stops = LinkedHashMap<String, TransitStop>()
            val trips = LinkedHashMap<String, TransitTrip>()
            val alerts = LinkedHashMap<String, TransitAlert>()
            reader.beginObject()
            while (reader.hasNext()) {
                // selectName returns the matching index from options, or -1 for any name not
                // listed there.
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown property: drop both its name and its value.
                        reader.skipName()
                        // selectName does not consume a name it fails to match, so skipName has to
                        // run before the value can be skipped.
                        reader.skipValue()
                    }

                    0 -> {
                        // peek only looks at the next token without consuming it, which lets the
                        // code choose between the null, keyed-object and array forms before
                        // reading.
                        val token = reader.peek()
                        when (token) {
                            JsonReader.Token.NULL -> {
                                // A null consumes the token and leaves the map as it is, so the
                                // result still holds an empty map rather than null.
                                reader.skipValue()
                            }

                            // This is the keyed form. For example, {"a1": {"id": "a1", ...}}
                            // stores the entity under "a1".
                            JsonReader.Token.BEGIN_OBJECT -> {
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    val key = reader.nextName()
                                    // nextName has already consumed the key, so the entity adapter
                                    // starts at the value. A JSON null entity is rejected instead
                                    // of being stored.
                                    val value = agencyAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'agencies' at ${reader.path}")
                                    // The key must equal the entity's own id. For example, key
                                    // "a1" with id "a2" throws, so every map key read from this
                                    // form equals its entity's id.
                                    if (key != value.id) {
                                        throw JsonDataException("Item id '${value.id}' did not match object key '$key' while reading 'agencies' at ${reader.path}")
                                    }
                                    agencies.put(key, value)
                                }
                                // endObject closes the keyed object so the outer loop resumes at
                                // the next property.
                                reader.endObject()
                            }

                            // This is the array form. There is no key to check, so each entity is
                            // stored under its own id, and duplicate ids in one array do not raise
                            // an error.
                            JsonReader.Token.BEGIN_ARRAY -> {
                                reader.beginArray()
                                while (reader.hasNext()) {
                                    val value = agencyAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'agencies' at ${reader.path}")
                                    // For example, [{"id": "a1"}, {"id": "a1"}] leaves a single
                                    // entry, holding the second entity.
                                    agencies.put(value.id, value)
                                }
                                reader.endArray()
                            }

                            else -> throw JsonDataException("Expected one of [null, array, object], but got $token, for value 'agencies' at ${reader.path}")
                        }
                    }

                    // Routes follow the same three forms and rules as agencies, using routeAdapter
                    // and the routes map.
                    1 -> {
                        val token = reader.peek()
                        when (token) {
                            JsonReader.Token.NULL -> {
                                reader.skipValue()
                            }

                            JsonReader.Token.BEGIN_OBJECT -> {
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    val key = reader.nextName()
                                    val value = routeAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'routes' at ${reader.path}")
                                    // A mismatch between the key and the route's id throws, just
                                    // as it does for agencies.
                                    if (key != value.id) {
                                        throw JsonDataException("Item id '${value.id}' did not match object key '$key' while reading 'routes' at ${reader.path}")
                                    }
                                    routes.put(key, value)
                                }
                                reader.endObject()
                            }

                            // Routes read from an array are keyed by their own id, with later
                            // duplicates replacing earlier ones.
                            JsonReader.Token.BEGIN_ARRAY -> {
                                reader.beginArray()
                                while (reader.hasNext()) {
                                    val value = routeAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'routes' at ${reader.path}")
                                    routes.put(value.id, value)
                                }
                                reader.endArray()
                            }

                            else -> throw JsonDataException("Expected one of [null, array, object], but got $token, for value 'routes' at ${reader.path}")
                        }
                    }

                    // Stops follow the same three forms and rules, using stopAdapter and the stops
                    // map.
                    2 -> {
                        val token = reader.peek()
                        when (token) {
                            JsonReader.Token.NULL -> {
                                reader.skipValue()
                            }

                            JsonReader.Token.BEGIN_OBJECT -> {
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    val key = reader.nextName()
                                    val value = stopAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'stops' at ${reader.path}")
                                    // The object key must equal the stop's id, or reading stops
                                    // with an error.
                                    if (key != value.id) {
                                        throw JsonDataException("Item id '${value.id}' did not match object key '$key' while reading 'stops' at ${reader.path}")
                                    }
                                    stops.put(key, value)
                                }
                                reader.endObject()
                            }

                            // Stops read from an array are keyed by their own id, and a later
                            // duplicate replaces the earlier one.
                            JsonReader.Token.BEGIN_ARRAY -> {
                                reader.beginArray()
                                while (reader.hasNext()) {
                                    val value = stopAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'stops' at ${reader.path}")
                                    stops.put(value.id, value)
                                }
                                reader.endArray()
                            }

                            else -> throw JsonDataException("Expected one of [null, array, object], but got $token, for value 'stops' at ${reader.path}")
                        }
                    }

                    // Trips follow the same three forms and rules, using tripAdapter and the trips
                    // map.
                    3 -> {
                        val token = reader.peek()
                        when (token) {
                            JsonReader.Token.NULL -> {
                                reader.skipValue()
                            }

                            JsonReader.Token.BEGIN_OBJECT -> {
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    val key = reader.nextName()
                                    val value = tripAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'trips' at ${reader.path}")
                                    // The object key must equal the trip's id, or reading stops
                                    // with an error.
                                    if (key != value.id) {
                                        throw JsonDataException("Item id '${value.id}' did not match object key '$key' while reading 'trips' at ${reader.path}")
                                    }
                                    trips.put(key, value)
                                }
                                reader.endObject()
                            }

                            // Trips read from an array are keyed by their own id, and a later
                            // duplicate replaces the earlier one.
                            JsonReader.Token.BEGIN_ARRAY -> {
                                reader.beginArray()
                                while (reader.hasNext()) {
                                    val value = tripAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'trips' at ${reader.path}")
                                    trips.put(value.id, value)
                                }
                                reader.endArray()
                            }

                            else -> throw JsonDataException("Expected one of [null, array, object], but got $token, for value 'trips' at ${reader.path}")
                        }
                    }

                    // Alerts follow the same three forms and rules, using alertAdapter and the
                    // alerts map.
                    4 -> {
                        val token = reader.peek()
                        when (token) {
                            JsonReader.Token.NULL -> {
                                reader.skipValue()
                            }

                            JsonReader.Token.BEGIN_OBJECT -> {
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    val key = reader.nextName()
                                    val value = alertAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'alerts' at ${reader.path}")
                                    // The object key must equal the alert's id, or reading stops
                                    // with an error.
                                    if (key != value.id) {
                                        throw JsonDataException("Item id '${value.id}' did not match object key '$key' while reading 'alerts' at ${reader.path}")
                                    }
                                    alerts.put(key, value)
                                }
                                reader.endObject()
                            }

                            // Alerts read from an array are keyed by their own id, and a later
                            // duplicate replaces the earlier one.
                            JsonReader.Token.BEGIN_ARRAY -> {
                                reader.beginArray()
                                while (reader.hasNext()) {
                                    val value = alertAdapter.fromJson(reader)
                                        ?: throw JsonDataException("Non-null value found while reading 'alerts' at ${reader.path}")
                                    alerts.put(value.id, value)
                                }
                                reader.endArray()
                            }

                            else -> throw JsonDataException("Expected one of [null, array, object], but got $token, for value 'alerts' at ${reader.path}")
                        }
                    }
                }
            }
            // endObject consumes the outer closing brace, which leaves the reader positioned after
            // this value for whatever encloses it. Any property left unread here would make it
            // throw.
            reader.endObject()
            // Each map is copied read-only before it is stored in the result.
            return TransitReferences(
                agencies = agencies.toMap(),
                routes = routes.toMap(),
                stops = stops.toMap(),
                trips = trips.toMap(),
                alerts = alerts.toMap()
            )
        }

        override fun toJson(writer: JsonWriter, value: TransitReferences?) {
            throw NotImplementedError("An operation is not implemented.")
        }
    }
}
