/*
 * Checked exception that carries only a message string, with no cause or extra fields.
 */
package app.appset;

public final class AppSetException extends Exception {
    public AppSetException(String str) {
        super(str);
    }
}
