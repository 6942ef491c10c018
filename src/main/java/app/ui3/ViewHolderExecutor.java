/*
 * Implements two unrelated callbacks: a holder visitor that redraws departure rows and a component
 * factory that returns an executor taken from the container.
 */
package app.ui3;

import androidx.recyclerview.widget.RecyclerView;

import app.departure.DepartureAdapter;

import app.recycler.HolderCallback;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.components.Qualified;

import java.util.concurrent.ScheduledExecutorService;

// Refreshes departure holders and also supplies the shared scheduled executor to Firebase components.
public final class ViewHolderExecutor implements HolderCallback, ComponentFactory {
    @Override
    public void onHolder(RecyclerView.ViewHolder holder) {
        // Holders of any other type are left untouched.
        if (holder instanceof DepartureAdapter.DepartureHolder) {
            DepartureAdapter.DepartureHolder h = (DepartureAdapter.DepartureHolder) holder;
            h.updateTimeText();
            h.updateAlpha();
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // Looks up the ScheduledExecutorService registered under the Blocking qualifier; the
        // container supplies the instance, so none is created here.
        return container.get(Qualified.qualified(Blocking.class, ScheduledExecutorService.class));
    }
}
