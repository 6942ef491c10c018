/*
 * Holds a single static method that takes no arguments and does nothing.
 */
package app.compat;

public final class EmptyCompat {
    public static void noop() {}
}
