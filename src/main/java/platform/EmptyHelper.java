/*
 * Holds one static method that takes nothing and does nothing.
 */
package platform;

public final class EmptyHelper {
    public static void noOp() {
    }
}
