package app.bottombar;

/**
 * All four fields declared here are primitives, so a field-by-field clone copies them fully.
 */
public final class CutoutState extends Q5.e_2 implements Cloneable {
    public float cradleHeight;
    public float cradleWidth;
    public float positionX;
    public float positionY;
}
