package adapter.delegate

/**
 * Lets a collection hold the listener that it reports changes to.
 */
public interface ParentAware {

    public fun setParent(parent: ItemChangeListener?)
    public fun getParent(): ItemChangeListener?
}
