/*
 * Wraps a JSON type adapter so that nulls are handled here in both directions, and the delegate
 * only ever reads or writes non-null values.
 */
package app.json.adapter;

import jsonio.JsonReader;
import jsonio.JsonWriter;
import jsonio.TypeAdapter;

public final class NullSafeTypeAdapter<T> extends TypeAdapter<T> {
    public final TypeAdapter<T> delegate;

    public NullSafeTypeAdapter(TypeAdapter<T> typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override
    public final T read(JsonReader jsonReader) {
        if (jsonReader.peek() != JsonReader.JsonToken.NULL) {
            return this.delegate.read(jsonReader);
        }
        // peek does not consume the token, so nextNull must consume it; otherwise the next read
        // would meet the same null.
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final void write(JsonWriter jsonWriter, T t) {
        if (t == null) {
            jsonWriter.nullValue();
        } else {
            this.delegate.write(jsonWriter, t);
        }
    }

    @Override
    public final String toString() {
        // A delegate printing as X shows as X.nullSafe().
        return this.delegate + ".nullSafe()";
    }
}
