/*
 * Routes incoming messaging intents. handleIntent first replaces a Base64 payload extra with
 * decoded bytes. It then sends background intents to a shared IntentQueue when g_2.a() holds and
 * the app targets API 26 or later, and runs every other intent as a ServiceTask with a
 * ServiceTaskContinuation on the instance executor. dispatchIntent creates the queue lazily and
 * keeps one per process.
 */
package app.messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import P4.g_2;
import q2.b_2;
import q5.i_2;
import q5.l_2;

public final class IntentDispatcher {
    /**
     * Built once by the first dispatchIntent call; read and written only while holding lock.
     */
    public static IntentQueue intentSender;
    public static final Object lock = new Object();
    public final Context context;
    public final b_2 executor;

    public IntentDispatcher(Context context) {
        this.context = context;
        this.executor = new b_2();
    }

    public static i_2<Integer> dispatchIntent(Context context, Intent intent, boolean foreground) {
        Log.isLoggable("FirebaseMessaging", 3);
        IntentQueue queue;

        // The lock makes concurrent first calls share one queue, built from the first caller's
        // context; later contexts are ignored.
        synchronized (lock) {
            if (intentSender == null) {
                intentSender = new IntentQueue(context);
            }
            queue = intentSender;
        }

        if (foreground) {
            if (ProcessState.get().isInstant(context)) {
                ServiceHelper.deliver(context, queue, intent);
            } else {
                queue.send(intent);
            }
            // The foreground path returns an already-completed -1 without waiting for delivery.
            return l_2.e(-1);
        }

        return queue.send(intent).g(new b_2(), new MessageFormat());
    }

    public final i_2<Integer> handleIntent(Intent intent) {
        String rawData64 = intent.getStringExtra("gcm.rawData64");
        if (rawData64 != null) {
            // Flag 0 is Base64.DEFAULT; malformed input makes decode throw
            // IllegalArgumentException.
            byte[] decoded = Base64.decode(rawData64, 0);
            intent.putExtra("rawData", decoded);
            // Removing the encoded copy leaves consumers with only the decoded rawData bytes.
            intent.removeExtra("gcm.rawData64");
        }

        boolean platformSupported = g_2.a();
        Context ctx = this.context;
        boolean useQueue = platformSupported && ctx.getApplicationInfo().targetSdkVersion >= 26;
        // 0x10000000 is Intent.FLAG_RECEIVER_FOREGROUND
        boolean foreground = (intent.getFlags() & 0x10000000) != 0;

        // Calls from here always pass foreground as false, so dispatchIntent's foreground branch
        // is never reached from this method.
        if (useQueue && !foreground) {
            return dispatchIntent(ctx, intent, foreground);
        }
        // Intents with the foreground flag set, or without queue support, take this path; for
        // example, flags 0x10000000 with targetSdk 30 still run as a ServiceTask.
        return l_2.c(this.executor, new ServiceTask(ctx, intent))
                .h(this.executor, new ServiceTaskContinuation(ctx, intent, foreground));
    }
}
