/*
 * Pairs a value with a String tag and gives it value-based equality and hashing that check the tag
 * first and the value second. Object arrays are compared and hashed by content through deepEquals
 * and deepHashCode. Every other value uses its own equals and hashCode.
 */
package app.keys;

import java.util.Arrays;

/**
 * A value with a String tag.
 */
public class TaggedValue<T> {

    public final T value;
    public final String tag;

    /**
     * @noinspection unchecked
     */
    public TaggedValue(Object value, String tag) {
        this.tag = tag;
        // The cast is erased at runtime, so a value of the wrong type is stored as is and fails
        // only where it is later read as T.
        this.value = (T) value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match keeps an instance from equalling one of a different subclass, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        TaggedValue that = (TaggedValue) o;

        // The tag must be non-null, since equals and hashCode both dereference it and would throw
        // NullPointerException.
        if (!tag.equals(that.tag)) return false;
        if (value != null) {
            // Only Object[] takes the deep path; primitive arrays such as int[] fall through to
            // equals, which compares them by reference.
            if (value instanceof Object[]) {
                return Arrays.deepEquals((Object[]) value, (Object[]) that.value);
            }
            return value.equals(that.value);
        }
        return that.value == null;
    }

    @Override
    public final int hashCode() {
        int result = tag.hashCode();
        // Mirrors equals so equal instances hash alike: two instances tagged "k", each holding a
        // separate String[]{"a"}, get the same hash and compare equal.
        result = 31 * result + (value == null ? 0
                : value instanceof Object[] ? Arrays.deepHashCode((Object[]) value) : value.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return String.format("%s: %s", tag, value);
    }
}
