package util;

/**
 * Small arithmetic shared by the sensor code.
 */
public final class MathUtils {
	private MathUtils() {
	}

	/**
	 * The given fraction of the step from {@code from} to {@code to}, added to {@code base}. With
	 * {@code base == from} this is the plain linear interpolation, which is how the compass smooths
	 * its heading: {@code lerp(reading, smoothed, 0.75f, smoothed)} is
	 * {@code smoothed + (reading - smoothed) * 0.75}.
	 */
	public static float lerp(float to, float from, float fraction, float base) {
		// Example: lerp(10, 2, 0.75, 2) is 8 * 0.75 + 2 = 8. The fraction is not clamped, so
		// values outside 0..1 overshoot.
		return (to - from) * fraction + base;
	}
}
