/*
 * Continuation that takes the Intent under "notification_data" in the task's Bundle result and
 * wraps it in a NotificationIntent, or returns null if absent.
 */
package app.ipc;

import android.content.Intent;
import android.os.Bundle;

public final class NotificationExtractor implements q5.a_2 {
  public static final NotificationExtractor INSTANCE = new NotificationExtractor();

  @Override
  public final Object g(q5.i_2 task) {
    Intent intent = (Intent) ((Bundle) task.j()).getParcelable("notification_data");
    if (intent != null) {
      return new NotificationIntent(intent);
    }
    return null;
  }
}
