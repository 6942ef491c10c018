/*
 * Routes callbacks from several interfaces to one target, whose required type depends on the
 * callback used. onError hands the response to an AppMeasurement. onResult stores the consent
 * result in an AtomicReference. c and g wrap a status or an error message and pass it to F on an
 * Iv target. Each method casts target, so only the methods matching the stored type run without a
 * ClassCastException.
 */
package consent;

import com.google.android.gms.internal.ads.Fs;
import com.google.android.gms.internal.ads.Gs;
import com.google.android.gms.internal.ads.Iv;
import com.google.android.gms.internal.ads.dv;
import com.google.android.gms.internal.ads.zT;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ConsentCallback;
import api.ConsentResult;
import config.ConsentStatusInfo;
import measurement.AppMeasurement;
import measurement.MeasurementCallback;

public final class ConsentCallbackAdapter implements ConsentCallback, MeasurementCallback, zT {
    public final Object target;
    
    public ConsentCallbackAdapter(final Object target) {
        this.target = target;
    }
    @Override
    public void onError(final String s, final int n, final IOException ex, final byte[] array, final Map map) {
        ((AppMeasurement)this.target).handleResponse(s, n, ex, array, map);
    }
    
    @Override
    public void onResult(final ConsentResult consentResult) {
        ((AtomicReference)this.target).set(consentResult);
    }
    
    @Override
    public void c(final Object o) {
        final dv iv = (Iv)this.target;
        final ConsentStatusInfo consentStatusInfo = (ConsentStatusInfo)o;
        // F is called while holding the target's monitor, so c and g serialise against any other
        // code that synchronises on the same object.
        synchronized (iv) {
            iv.F(new Fs(1, consentStatusInfo));
        }
    }
    
    @Override
    public void g(final Throwable t) {
        final dv iv = (Iv)this.target;
        // getMessage can return null, in which case Gs is built with a null message.
        final String message = t.getMessage();
        synchronized (iv) {
            iv.F(new Gs(1, message));
        }
    }
}
