package vegas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native timetable engine: a Robolectric shadow of transit.impl.vegas.TransitGraph's
 * native function. The stand-in's path finder works on the timetable itself, so a graph holds nothing.
 */
@Implements(className = "transit.impl.vegas.TransitGraph", isInAndroidSdk = false)
public class ShadowTransitGraph {
    @Implementation
    protected void destroyImpl(long graph) {
    }
}
