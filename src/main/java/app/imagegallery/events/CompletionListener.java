package app.imagegallery.events;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Hands the fused provider's last known location to its owner, so a screen has a place before the
 * first fix of a new request arrives. A failed lookup is dropped: the request's fixes follow anyway.
 */
public final class CompletionListener implements OnCompleteListener<Location> {
    public final LocationController owner;

    public CompletionListener(LocationController owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        // A successful task can still carry a null result when no location is known yet;
        // onLocation ignores null.
        if (task.isSuccessful()) {
            owner.onLocation(task.getResult());
        }
    }
}
