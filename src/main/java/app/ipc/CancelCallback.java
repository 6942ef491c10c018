/*
 * Completion listener for an IPC request: when the task finishes, c removes the request's key from
 * the SettingsFragment's pendingResponses map and cancels the scheduled timeout future.
 */
package app.ipc;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.torsalor.menetrend.ui.common.widget.recycler.TintedRecyclerView;
import hu.torsalor.menetrend.ui.main.schedules.detail.widget.SwipePagerLayout;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

/**
 * A listener that, when the task is complete, removes its pending entry from the client and
 * cancels the scheduled future.
 */
public final class CancelCallback implements q5.d_2 {
    public final Object client;
    public final Object key;
    public final Object future;

    public CancelCallback(Object client, Object key, Object future) {
        this.client = client;
        this.key = key;
        this.future = future;
    }

  /**
   * The first argument is not stored; the other three fill client, key and future in that order.
   */
  public CancelCallback(SwipePagerLayout nextPageSwipeUserAction, SwipePagerLayout pageMerger, TintedRecyclerView stickyHeaderDecorator, SwipeRefreshLayout scrollToStationTask) {
    this.client = pageMerger;
    this.key = stickyHeaderDecorator;
    this.future = scrollToStationTask;
  }

  @Override
  public void c(q5.i_2 task) {
    SettingsFragment client = (SettingsFragment) this.client;
    String key = (String) this.key;
    Future future = (ScheduledFuture) this.future;
    // Removing under the map's own lock keeps this consistent with other threads that add to or
    // read pendingResponses.
    synchronized (client.pendingResponses) {
      client.pendingResponses.remove(key);
    }
    // Passing false cancels a timeout that has not fired yet without interrupting one that is
    // already running.
    future.cancel(false);
  }
}
