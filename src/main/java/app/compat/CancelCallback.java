/*
 * Connects a platform CancellationSignal to a pending request: when the signal fires, onCancel
 * asks the request's continuation to cancel and then to abort, passing CANCELLED each time.
 */
package app.compat;

import static app.reasons.CancelReason.CANCELLED;

import android.os.CancellationSignal;

import app.cancellation.Canceller;
import app.requests.PendingRequest;

public final class CancelCallback implements CancellationSignal.OnCancelListener {

    public final PendingRequest request;

    public CancelCallback(PendingRequest pendingRequest) {
        this.request = pendingRequest;
    }

    @Override
    public final void onCancel() {
        PendingRequest pendingRequest = this.request;
        // A null request or a null continuation makes the callback do nothing.
        if (pendingRequest != null) {
            Canceller canceller = pendingRequest.continuation;
            if (canceller != null) {
                canceller.cancel(CANCELLED);
            }
            // The field is read again instead of reusing the first read, so abort goes to whatever
            // continuation the request holds after cancel returns, and is skipped if that is null.
            Canceller canceller1 = pendingRequest.continuation;
            if (canceller1 != null) {
                canceller1.abort(CANCELLED);
            }
        }
    }

}
