/*
 * A single-method source of values, implemented by the suppliers in Suppliers.
 */
package util.base;

public interface Supplier<T> {

    T get();

}
