/*
 * Completes a service connection on the tracker's handler. It turns the received binder into an
 * AppUpdateService and stores it on the shared PerformanceTracker. It then registers the tracker's
 * death recipient on it, runs every Runnable queued in pending in list order, and empties the
 * list.
 */
package appupdate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public final class LinkToDeathTask extends ConnectionTask {

    public final ServiceConnectionListener listener;
    public final IBinder binder;

    public LinkToDeathTask(ServiceConnectionListener listener, IBinder binder) {
        this.listener = listener;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        PerformanceTracker connection = listener.connection;
        // reads the stub's static field before the binder is resolved
        int stubVersion = AppUpdateServiceStub.version;
        AppUpdateService service;
        if (binder == null) {
            service = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            // A local object of the right type is used directly; otherwise, including when
            // queryLocalInterface returns null, the binder is wrapped in an AppUpdateServiceProxy.
            service = local instanceof AppUpdateService ? (AppUpdateService) local : new AppUpdateServiceProxy(binder);
        }
        connection.service = service;
        connection.logger.debug("linkToDeath");
        // A failed linkToDeath is only logged, so the queued runnables below still run.
        try {
            connection.service.asBinder().linkToDeath(connection.deathRecipient, 0);
        } catch (RemoteException e) {
            connection.logger.error(e, "linkToDeath failed", new Object[0]);
        }
        connection.bound = false;
        // The service is stored before the queue is drained, so each queued runnable can use it.
        for (Runnable runnable : (ArrayList<Runnable>) connection.pending) {
            runnable.run();
        }
        connection.pending.clear();
    }

}
