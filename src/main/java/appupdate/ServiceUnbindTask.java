/*
 * Releases one user of the shared service connection under the tracker's lock, and unbinds only
 * when no users remain.
 */
package appupdate;

public final class ServiceUnbindTask extends ConnectionTask {

    public final PerformanceTracker owner;

    public ServiceUnbindTask(PerformanceTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        synchronized (owner.lock) {
            // Example: a refCount of 2 becomes 1 and the connection stays open; 1 becomes 0 and
            // the unbind proceeds; 0 is not decremented and also proceeds.
            if (owner.refCount.get() > 0 && owner.refCount.decrementAndGet() > 0) {
                owner.logger.debug("Leaving the connection open for other ongoing calls.");
                return;
            }

            if (owner.service != null) {
                owner.logger.debug("Unbind from service.");
                owner.context.unbindService(owner.connection);
                owner.bound = false;
                owner.service = null;
                owner.connection = null;
            }

            // cleanUp runs even when no service was bound, but is skipped by the early return
            // above.
            owner.cleanUp();
        }
    }

}
