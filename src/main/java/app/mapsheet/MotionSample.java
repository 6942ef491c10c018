/*
 * Mutable holder for one sample of time, offset and velocity, all starting at zero.
 */
package app.mapsheet;

public final class MotionSample {
    public long time = 0L;
    public float offset = 0.0f;
    public float velocity = 0.0f;
}
