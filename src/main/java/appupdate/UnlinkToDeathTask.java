/*
 * Handles a service disconnect on the handler: it removes the death recipient from the service
 * binder, then clears the stored service and the bound flag.
 */
package appupdate;

public final class UnlinkToDeathTask extends ConnectionTask {

    public final ServiceConnectionListener listener;

    public UnlinkToDeathTask(ServiceConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void execute() {
        PerformanceTracker connection = listener.connection;
        connection.logger.debug("unlinkToDeath");
        // This must happen before service is set to null, since the binder is taken from it.
        connection.service.asBinder().unlinkToDeath(connection.deathRecipient, 0);
        connection.service = null;
        connection.bound = false;
    }

}
