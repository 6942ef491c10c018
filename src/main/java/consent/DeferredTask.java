/*
 * Runs one of several jobs picked by taskType, with target and argument cast to whatever that job
 * expects. Type 0 runs a script in a ConsentWebView. Type 1 instantiates a module binder through
 * ModuleLoader when a flag is on. Types 2 and 3 forward the argument to a method on the target.
 * Any other value, including 4 from the no-argument constructor, posts a ParametersRequest built
 * from the scope's stored parameters.
 */
package consent;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Ag;
import com.google.android.gms.internal.ads.Jw;
import com.google.android.gms.internal.ads.Z8_2;
import com.google.android.gms.internal.ads.b9_2;
import com.google.android.gms.internal.ads.c9_2;
import com.google.android.gms.internal.ads.d9_2;
import com.google.android.gms.internal.ads.jc_2;
import com.google.android.gms.internal.ads.qx;
import com.google.android.gms.internal.ads.tc;
import com.google.android.gms.internal.ads.va_2;

import java.util.concurrent.atomic.AtomicReference;

import components.ScopedComponent;
import dynamite.LoadException;
import dynamite.Logs;
import dynamite.ModuleLoader;
import flags.FlagRegistry;
import lookup.Components;
import measurement.MeasurementRuntime;
import measurement.MeasurementScope;
import measurement.ParametersRequest;
import measurement.ServiceClient;
import measurement.Target;
import wrappers.ObjectHolder;

public final class DeferredTask implements Runnable {
    public Object target;
    public Object argument;
    public final int taskType;
    
    public DeferredTask() {
        this.taskType = 4;
    }
    
    @Override
    public final void run() {
        // Starts null, so a null binder leaves clearcut null when it is later assigned to va_2.a.
        d9_2 clearcut = null;
        switch (this.taskType) {
            case 0: {
                final WebView webView = (ConsentWebView)this.target;
                final String s = (String)this.argument;
                boolean b;
                // Support for evaluateJavascript is probed once per process with an empty function
                // and cached in JavascriptSupport.evaluateSupported. The lock on
                // JavascriptSupport.class keeps two tasks from probing at the same time.
                synchronized (JavascriptSupport.class) {
                    if (JavascriptSupport.evaluateSupported == null) {
                        try {
                            webView.evaluateJavascript("(function(){})()", null);
                            JavascriptSupport.evaluateSupported = Boolean.TRUE;
                        }
                        catch (IllegalStateException ex) {
                            // An IllegalStateException from the probe marks the feature
                            // unsupported, so this and later scripts are loaded as a javascript:
                            // URL.
                            JavascriptSupport.evaluateSupported = Boolean.FALSE;
                        }
                    }
                    b = JavascriptSupport.evaluateSupported;
                }
                if (b) {
                    webView.evaluateJavascript(s, null);
                    break;
                }
                // For s = "f()" this loads the URL javascript:f().
                webView.loadUrl("javascript:".concat(s));
                break;
            }
            case 1: {
                final jc_2 flag = tc.s4;
                final boolean enabled = (Boolean)FlagRegistry.instance.store.get(flag);
                final va_2 va_2 = (va_2)this.target;
                final Context context = (Context)this.argument;
                // With the flag off, nothing is loaded and va_2 is left unchanged.
                if (!enabled) {
                    break;
                }
                try {
                    try {
                        final IBinder binder = ModuleLoader.forContext(context).instantiate("com.google.android.gms.ads.clearcut.DynamiteClearcutLogger");
                        final int stubMarker = c9_2.x;
                        if (binder != null) {
                            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut");
                            // A local interface that is already a d9_2 is used directly; otherwise
                            // the binder is wrapped in b9_2 with the interface descriptor.
                            clearcut = queryLocalInterface instanceof d9_2 ? (d9_2)queryLocalInterface : new b9_2(binder, "com.google.android.gms.ads.clearcut.IClearcut");
                        }
                    }
                    catch (Exception ex) {
                        // Any loading failure is reported as a load exception and logged below.
                        throw new LoadException(ex);
                    }
                    // These three steps run in order, so b becomes true only if b0 returns without
                    // throwing. A null binder leaves a null here, and the b0 call then throws a
                    // NullPointerException that the catch below logs.
                    va_2.a = clearcut;
                    va_2.a.b0(new ObjectHolder<>(context));
                    va_2.b = true;
                }
                catch (LoadException | RemoteException | NullPointerException ex2) {
                    // Load, remote and null-pointer failures are logged and swallowed, so the task
                    // still completes normally.
                    Logs.log("Cannot dynamite load clearcut");
                }
                break;
            }
            case 2: {
                ((Ag)this.target).x.x.Z((String)this.argument);
                break;
            }
            case 3: {
                final Z8_2 z8 = (Z8_2)this.argument;
                ((Jw)this.target).w((qx)z8);
                break;
            }
            default: {
                final ScopedComponent scope = (MeasurementScope)this.target;
                // The parameters are read from storage on the running thread, before the request
                // is posted to the service client.
                final Bundle parameters = scope.storage().parameters.get();
                final ServiceClient client = Components.serviceClient((MeasurementRuntime)scope.owner);
                final Target appMetadata = client.appMetadata(false);
                client.post(new ParametersRequest(client, (AtomicReference)this.argument, appMetadata, parameters));
                break;
            }
        }
    }
    
    /**
     * Fixes type 3. The qx argument is stored after a cast to Z8_2, and run casts it back to qx.
     */
    public DeferredTask(final Jw target, final qx argument) {
        this.taskType = 3;
        this.target = target;
        this.argument = (Z8_2)argument;
    }
    
    /**
     * The caller must pass a target and argument of the types that run casts them to for the given
     * code.
     */
    public DeferredTask(final Object target, final int taskType, final Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }
}
