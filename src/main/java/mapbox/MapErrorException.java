/*
 * Unchecked exception whose message gets a fixed prefix about map errors that would otherwise fail
 * silently.
 */
package mapbox;

public final class MapErrorException extends RuntimeException {

  public MapErrorException(String message) {
    super("Map detected an error that would fail silently otherwise: ".concat(message));
  }
}
