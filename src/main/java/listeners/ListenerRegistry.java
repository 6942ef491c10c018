package listeners;

import java.util.ArrayList;

/**
 * The listeners of one list of favorites. Whoever adds, removes or notifies them holds the list's
 * lock, since results arrive while the screen attaches and detaches.
 */
public final class ListenerRegistry<T> {
    /**
     * Not synchronized itself; every add, remove and iteration must hold the list's lock.
     */
    public final ArrayList<T> target = new ArrayList<>();

    /** The same list, as Kotlin callers read it. */
    public ArrayList<T> getList() {
        return target;
    }
}
