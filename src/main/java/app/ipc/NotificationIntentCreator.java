/*
 * Rebuilds a NotificationIntent from a Parcel by reading field headers up to the end position
 * given by M4.b_2.s. Field 1 is kept as the Intent and any other field is skipped.
 */
package app.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationIntentCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int s = M4.b_2.s(parcel);
    Intent intent = null;
    while (parcel.dataPosition() < s) {
      int readInt = parcel.readInt();
      // The cast to char keeps the low 16 bits of the header, which carry the field number; only
      // field 1 is read as the Intent.
      if (((char) readInt) != 1) {
        M4.b_2.r(parcel, readInt);
      } else {
        intent = M4.b_2.c(parcel, readInt, Intent.CREATOR);
      }
    }
    M4.b_2.i(parcel, s);
    // A parcel without field 1 still yields a NotificationIntent whose intent is null.
    return new NotificationIntent(intent);
  }

  @Override
  public final Object[] newArray(int i2) {
    return new NotificationIntent[i2];
  }
}
