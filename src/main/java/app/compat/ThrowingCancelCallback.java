/*
 * Cancellation listener whose onCancel never returns normally, so a signal that reaches it ends in
 * an exception.
 */
package app.compat;

import android.os.CancellationSignal;

public final class ThrowingCancelCallback implements CancellationSignal.OnCancelListener {

    // Always fails with a NullPointerException.
    @Override
    public final void onCancel() {
        throw null;
    }

}
