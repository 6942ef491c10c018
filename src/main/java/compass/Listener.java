package compass;

/**
 * Told of each heading the compass publishes. It gets no argument: the heading is read from the
 * registry's store, which the compass has already updated when onEvent runs.
 */
public interface Listener {
	/**
	 * Called once for each published heading, after the store already holds it.
	 */
	void onEvent();
}
