package app.keys;

/**
 * Never equal to a SecondaryTaggedValue with the same tag and value, since equals compares exact
 * classes.
 */
public final class PrimaryTaggedValue<T> extends TaggedValue<T> {

    public PrimaryTaggedValue(Object value, String tag) {
        super(value, tag);
    }
}
