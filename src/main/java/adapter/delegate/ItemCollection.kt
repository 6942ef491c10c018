/*
 * Defines a read-only indexed item source whose entries may be null.
 */
package adapter.delegate

public interface ItemCollection<T> {

    public operator fun get(index: Int): T?
    public fun size(): Int
}
