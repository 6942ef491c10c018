package app.map;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * Posted runnable for the map; kind 0 hands a loaded style to the map fragment.
 */
public final class TaskRunnable implements Runnable {
    // Selects which of the bundled actions run() performs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CommonMapFragment) this.target).onStyleLoaded((Style) this.argument);
                return;
        }
    }
}
