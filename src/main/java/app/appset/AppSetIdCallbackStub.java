/*
 * Receives the service's reply over Binder and turns it into an AppSetIdInfo for the waiting task.
 */
package app.appset;

import E4.AppSetIdInfo;
import E4.AppSetIdParcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.flow.context.ViewTintUtils;

public class AppSetIdCallbackStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes up to 0xFFFFFF are user transactions and must carry the descriptor attached by
        // AppSetIdCallbackImpl, or enforceInterface throws; higher codes go to Binder's own
        // handling first.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        AppSetCallbackBase callbackBase = (AppSetCallbackBase) this;
        boolean handled = false;
        // Transaction 1 delivers the status and the app set ID result.
        if (code == 1) {
            int parcelMarker = ParcelHelper.marker;
            // Each parcelable is preceded by an int flag; 0 means null, and nothing more is read
            // for that value.
            Status status = (Status) (data.readInt() == 0 ? null : Status.CREATOR.createFromParcel(data));
            AppSetIdParcel idParcel = (AppSetIdParcel) (data.readInt() == 0 ? null : AppSetIdParcel.CREATOR.createFromParcel(data));
            // The cast succeeds only for AppSetIdCallbackImpl instances; any other subclass would
            // throw ClassCastException here.
            AppSetIdCallbackImpl appSetIdCallbackImpl = (AppSetIdCallbackImpl) callbackBase;
            // With no ID parcel the info passed on is null, while the status is passed on exactly
            // as read.
            ViewTintUtils.completeTask(status, idParcel != null ? new AppSetIdInfo(idParcel.id, idParcel.scope) : null, appSetIdCallbackImpl.callback);
            handled = true;
        }
        // Any code other than 1 that reaches this point returns false, marking it unhandled.
        return handled;
    }
}
