/*
 * Runnable that bundles several unrelated background jobs into one class. run picks the job by
 * taskId and casts payload to the type that job expects, so a payload that doesn't match the
 * taskId throws ClassCastException. The jobs expire the stored app set ID, resume a held
 * continuation, record request events, and mark a lifecycle tracker as backgrounded, with
 * session-timer and service updates.
 */
package app.appset;

import F2.ServiceClients;
import Ta.Unit;
import Xa.SafeContinuation;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.ads.H60;
import com.google.android.gms.internal.ads.J50;
import com.google.android.gms.internal.ads.T_2;
import com.google.android.gms.internal.ads.V80;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.pB;
import com.google.android.gms.internal.ads.uz;
import com.google.android.gms.internal.ads.vS;

import io.sentry.H0_2;

import m5.BackgroundNotifyTask;
import m5.BackgroundTransition;
import m5.Flags;
import m5.LifecycleTracker;
import m5.Logger;
import m5.MeasurementRuntime;
import m5.PendingTimeout;
import m5.RequestContext;
import m5.ServiceClient;
import m5.ServiceHelper;

public final class BackgroundTask implements Runnable {
    /**
     * Not final, so a task made by the no-argument constructor can get its payload later; run uses
     * whatever payload is set at that moment.
     */
    public Object payload;
    public final int taskId;

    /**
     * The third argument is accepted but not stored.
     */
    public BackgroundTask(Object payload, int taskId, Object extra) {
        this.taskId = taskId;
        this.payload = payload;
    }

    public BackgroundTask(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Fixes taskId at 5 with a null payload; payload must be assigned before run, or case 5 throws
     * NullPointerException.
     */
    public BackgroundTask() {
        this.taskId = 5;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                AppSetPreferences appSetPreferences = (AppSetPreferences) this.payload;
                // -1 means no last-used time was stored, and the addition below is skipped in that
                // case.
                long expiresAt = AppSetPreferences.getPreferences(appSetPreferences.context).getLong("app_set_id_last_used_time", -1);
                // The stored ID expires 390 days after it was last used.
                if (expiresAt != -1) {
                    // 33,696,000,000 ms is 390 × 86,400,000 ms; a last use at t = 1,000 gives an
                    // expiry of 33,696,001,000.
                    expiresAt += 33696000000L;
                }
                // Only an expired ID is cleared; a missing time, or one still inside the window,
                // leaves both entries untouched.
                if (expiresAt != -1 && System.currentTimeMillis() > expiresAt) {
                    Context context = appSetPreferences.context;
                    // commit writes synchronously and returns false on failure, which is only
                    // logged; the last-used time is still removed afterwards.
                    if (!AppSetPreferences.getPreferences(context).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((SafeContinuation) ((Y5.ContinuationHolder) this.payload).continuation).resumeWith(Unit.INSTANCE);
                return;
            case 2:
                T_2 request = (T_2) this.payload;
                int adsState = vS.a;
                J50 requestEvents = request.b.x.P;
                int requestEventId = requestEvents.D();
                requestEvents.A(requestEventId, 1019, new uz(6));
                return;
            case 3:
                ((pB) this.payload).a();
                return;
            case 4:
                // Same steps as case 2, but with a different payload type, code 1014 instead of
                // 1019, and a different argument object.
                H60 loader = (H60) this.payload;
                int loaderState = vS.a;
                J50 loaderEvents = loader.b.x.P;
                int loaderEventId = loaderEvents.D();
                loaderEvents.A(loaderEventId, 1014, new i0_2(7));
                return;
            case 5:
                BackgroundTransition transition = (BackgroundTransition) this.payload;
                H0_2 holder = transition.lifecycleHolder;
                ((LifecycleTracker) holder.b).checkOnWorkerThread();
                LifecycleTracker tracker = (LifecycleTracker) holder.b;
                tracker.logger().debug.log("Application going to the background");
                // The persisted backgrounded flag and the in-memory inBackground field are both
                // set before the session timer is touched.
                tracker.settings().backgroundedFlag.set(true);
                tracker.checkOnWorkerThread();
                tracker.inBackground = true;
                MeasurementRuntime runtime = (MeasurementRuntime) tracker.owner;
                // Timer work is skipped on the service side; elsewhere SESSION_TIMER_FIRST decides
                // whether timer.a runs before or after the pending timeout is cancelled.
                if (!runtime.config.isServiceSide()) {
                    boolean timerFirst = runtime.config.isEnabled(null, Flags.SESSION_TIMER_FIRST);
                    long elapsed = transition.elapsedRealtime;
                    V80 timer = tracker.sessionTimer;
                    if (timerFirst) {
                        timer.a(elapsed, false, false);
                        ((PendingTimeout) timer.c).cancel();
                    } else {
                        ((PendingTimeout) timer.c).cancel();
                        timer.a(elapsed, false, false);
                    }
                }
                Logger logger = tracker.logger();
                Long timestamp = transition.timestampMillis;
                logger.verbose.logValue(timestamp, "Application backgrounded at: timestamp_millis");
                if (runtime.config.isEnabled(null, Flags.NOTIFY_SERVICE_ON_BACKGROUND)) {
                    ServiceHelper helper = tracker.serviceHelper();
                    helper.checkOnWorkerThread();
                    helper.checkInitialized();
                    MeasurementRuntime helperRuntime = (MeasurementRuntime) helper.owner;
                    // The flag is checked again against the helper's runtime, so both runtimes
                    // must enable it before anything is sent.
                    if (helperRuntime.config.isEnabled(null, Flags.NOTIFY_SERVICE_ON_BACKGROUND)) {
                        ServiceClient client = ServiceClients.get(helperRuntime);
                        // A non-local client always qualifies; a local one qualifies only when its
                        // service version is at least 242600.
                        if (!client.isLocal() || client.utils().getServiceVersion() >= 242600) {
                            ServiceClient serviceClient = ServiceClients.get(helperRuntime);
                            RequestContext requestContext = serviceClient.createRequestContext(true);
                            serviceClient.runOnService(new BackgroundNotifyTask(serviceClient, requestContext));
                        }
                    }
                }
                return;
            default:
                ((t.ValueHolder) this.payload).value.getClass();
                return;
        }
    }
}
