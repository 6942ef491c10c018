/*
 * Parcelable wrapper for a single Intent, written as field 1 inside a block opened by Kb.a_2.q and
 * closed by Kb.a_2.r. NotificationIntentCreator reads field 1 back.
 */
package app.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationIntent extends M4.a_2 {
  public static final Parcelable.Creator<NotificationIntent> CREATOR = new NotificationIntentCreator();
  public final Intent intent;

  public NotificationIntent(Intent intent) {
    this.intent = intent;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i2) {
    int q = Kb.a_2.q(parcel, 20293);
    Kb.a_2.k(parcel, 1, this.intent, i2);
    Kb.a_2.r(parcel, q);
  }
}
