/*
 * Continuation that wraps a reply Bundle in a task. A Bundle carrying "google.messenger" gives a
 * null result, and any other Bundle or null is passed through.
 */
package app.ipc;

import android.os.Bundle;

public final class MessengerResultMapper implements q5.h_2 {
  public static final MessengerResultMapper INSTANCE = new MessengerResultMapper();

  @Override
  public final q5.y_2 a(Object o) {
    Bundle bundle = (Bundle) o;
    int count = SettingsFragment.counter;
    return (bundle == null || !bundle.containsKey("google.messenger"))
            ? q5.l_2.e(bundle) : q5.l_2.e(null);
  }
}
