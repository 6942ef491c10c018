/*
 * Receives bind and unbind callbacks for the PerformanceTracker's service and posts the matching
 * work to that tracker's handler instead of doing it inline: a LinkToDeathTask on connect and an
 * UnlinkToDeathTask on disconnect.
 */
package appupdate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionListener implements ServiceConnection {

    public final PerformanceTracker connection;

    public ServiceConnectionListener(PerformanceTracker connection) {
        this.connection = connection;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        connection.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
        LinkToDeathTask dequeued = new LinkToDeathTask(this, binder);
        // Posting runs the state update on the handler's thread, after any tasks already queued
        // there.
        connection.getHandler().post(dequeued);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        connection.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        UnlinkToDeathTask dequeued = new UnlinkToDeathTask(this);
        connection.getHandler().post(dequeued);
    }

}
