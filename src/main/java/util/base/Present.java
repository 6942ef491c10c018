/*
 * An Optional that is always present and wraps one reference. Equality, hash code and text all
 * derive from that reference, so equals and hashCode need it to be non-null.
 */
package util.base;

public final class Present<T> extends Optional<T> {

    public final T reference;

    public Present(T reference) {
        this.reference = reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final T get() {
        return reference;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Present) {
            Present<?> that = (Present<?>) obj;
            return this.reference.equals(that.reference);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 1502476572 + reference.hashCode();
    }

    @Override
    public final String toString() {
        return "Optional.of(" + reference + ")";
    }

}
