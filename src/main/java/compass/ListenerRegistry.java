package compass;

import app.transit.simple.UnsetPlaceholder;

/**
 * The compass as the screens see it: the store that holds the current heading and the listeners
 * told of each new one. Adding the first listener starts the sensors and removing the last one stops
 * them, so a screen adds itself only while it shows a heading.
 */
public interface ListenerRegistry {
	UnsetPlaceholder getStore();

	void removeListener(Listener listener);

	/**
	 * The first add starts the sensors, so each add needs a matching remove for the last removal
	 * to stop them.
	 */
	void addListener(Listener listener);
}
