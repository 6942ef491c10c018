/*
 * Scheduled action with two behaviours picked by kind. Kind 0 tries to fail a pending q5.j_2 task
 * with an IOException("TIMEOUT") and logs a warning only when b reports that the failure was
 * applied. Any other kind calls c(3) on an i9_2 target.
 */
package app.ipc;

import android.util.Log;

import com.google.android.gms.internal.ads.i9_2;

import java.io.IOException;

public final class TimeoutTask implements Runnable {
  public final int kind;
  public final Object target;

  public TimeoutTask(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void run() {
    switch (kind) {
      // Fails the pending task with a timeout
      case 0:
        IOException e = new IOException("TIMEOUT");
        if (((q5.j_2) target).b(e)) {
          Log.w("Rpc", "No response");
        }
        break;
      default:
        ((i9_2) target).c(3);
        break;
    }
  }
}
