package json.adapters;

import app.reflect.TypeToken;

/**
 * Creates type adapters for set of related types.
 */
public interface TypeAdapterFactory {

  /**
   * Called with the requesting Gson instance and the type to adapt.
   */
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
