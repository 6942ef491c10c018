/*
 * Holds a Messenger built from a binder so it can be parceled and compared. Equality and hashCode
 * both go through the underlying IBinder, so two wrappers around the same binder are equal and
 * hash alike. writeToParcel writes only the binder, and reading is left to
 * MessengerWrapperCreator.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link Messenger} that can be parceled.
 */
public final class MessengerWrapper implements Parcelable {
  public static final Parcelable.Creator<MessengerWrapper> CREATOR =
          new MessengerWrapperCreator();

  public final Messenger messenger;

  public MessengerWrapper(IBinder binder) {
    this.messenger = new Messenger(binder);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    // An argument of another type fails the cast and gives false instead of an exception.
    try {
      MessengerWrapper wrapper = (MessengerWrapper) o;
      Messenger messenger = this.messenger;
      IBinder binder = messenger.getBinder();
      messenger = wrapper.messenger;
      return binder.equals(messenger.getBinder());
    } catch (ClassCastException e) {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    Messenger messenger = this.messenger;
    return messenger.getBinder().hashCode();
  }

  @Override
  public final int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i2) {
    Messenger messenger = this.messenger;
    parcel.writeStrongBinder(messenger.getBinder());
  }
}
