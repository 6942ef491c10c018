/*
 * Mutable holder of a cradle width and height and an x/y position, as an EdgeTreatment subclass.
 */
package app.bottombar;
import com.google.android.material.shape.EdgeTreatment;

public final class CutoutState extends EdgeTreatment implements Cloneable {
    public float cradleHeight;
    public float cradleWidth;
    public float positionX;
    public float positionY;
}
