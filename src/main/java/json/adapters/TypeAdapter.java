package json.adapters;

import bind.JsonTreeReader;
import bind.JsonTreeWriter;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import stream.JsonReader;
import stream.JsonToken;
import stream.JsonWriter;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class TypeAdapter<T> {

  /**
   * Implementations write exactly one value to out; value may be null.
   */
  public abstract void write(JsonWriter out, T value);

  /**
   * Implementations read one value from in and may return null.
   */
  public abstract T read(JsonReader in);

  /**
   * Writes {@code value} as a string to {@code out}.
   */
  public final void toJson(Writer out, T value) {
    // Each call wraps out in a new writer. Nothing here closes or flushes out, so the caller stays
    // responsible for it.
    JsonWriter writer = new JsonWriter(out);
    write(writer, value);
  }

  /**
   * Converts {@code value} to a JSON tree.
   */
  public final JsonElement toJsonTree(T value) {
    try {
      // Lets the IOException handler compile; read and write do not declare it.
      if (false) {
        throw (IOException) null;
      }
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      write(jsonWriter, value);
      ArrayList stack = jsonWriter.stack;
      // A non-empty stack means write did not finish one complete element. Returning product then
      // would give a partial tree.
      if (!stack.isEmpty()) {
        throw new IllegalStateException("Expected one JSON element but was " + stack);
      }
      return jsonWriter.product;
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

  /**
   * Converts {@code value} to a JSON document.
   *
   * @param value the Java object to convert. May be null.
   */
  public final String toJson(T value) {
    StringWriter stringWriter = new StringWriter();
    try {
      // This guard exists only so the IOException catch below compiles.
      if (false) {
        throw (IOException) null;
      }
      toJson(stringWriter, value);
    } catch (IOException e) {
      throw new AssertionError(e); // No I/O writing to a StringWriter.
    }
    return stringWriter.toString();
  }

  /**
   * Converts {@code json} to a Java object.
   *
   * @return the converted Java object. May be null.
   */
  public final T fromJson(Reader json) {
    JsonReader reader = new JsonReader(json);
    return read(reader);
  }

  /**
   * Converts {@code json} to a Java object.
   *
   * @return the converted Java object. May be null.
   */
  public final T fromJson(String json) {
    // Strings go through the same reader path as fromJson(Reader).
    return fromJson(new StringReader(json));
  }

  /**
   * Converts {@code jsonTree} to a Java object.
   *
   * @return the converted Java object. May be null.
   */
  public final T fromJsonTree(JsonElement jsonTree) {
    try {
      if (false) {
        throw (IOException) null;
      }
      // The tree reader gets 32-slot buffers and the tree pushed as its only entry. read then
      // walks the tree instead of character input.
      JsonTreeReader reader = new JsonTreeReader(JsonTreeReader.UNREADABLE_READER);
      reader.stack = new Object[32];
      reader.stackSize = 0;
      reader.pathNames = new String[32];
      reader.pathIndices = new int[32];
      reader.push(jsonTree);
      return read(reader);
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

  /**
   * Returns a new type adapter that wraps this adapter and reads and writes JSON nulls itself.
   */
  public final TypeAdapter<T> nullSafe() {
    // The wrapped adapter never receives a null value or a JSON null token.
    return new TypeAdapter<T>() {
      @Override public final void write(JsonWriter out, T value) {
        if (value == null) {
          out.nullValue();
        } else {
          TypeAdapter.this.write(out, value);
        }
      }

      @Override public final T read(JsonReader in) {
        // peek does not consume the token, so a non-null token is left for the wrapped adapter.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          return null;
        }
        return TypeAdapter.this.read(in);
      }
    };
  }
}
