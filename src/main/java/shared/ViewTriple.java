package shared;

/**
 * The views of a row layout with a root and two children, as MoreButtonDelegate binds them: the
 * root, then its button, then its text. The fields are untyped; each reader casts to the view it
 * knows is there.
 */
public final class ViewTriple {
    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Values are stored as given, without type or null checks, in the order root, button, text.
     */
    public ViewTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
