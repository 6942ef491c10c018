/*
 * Serves four unrelated jobs, chosen by which constructor built the instance: a preference store
 * over a WorkManager database, a one-off task scheduler that sends broadcasts to Google Play
 * services, a list of Pd objects built from binders a Jd returns, and reading a Compose
 * LayoutNode's window bounds by reflection. host and handle hold whatever that constructor stored,
 * and each method casts them to its own constructor's types, so calling a method on an instance
 * built by another constructor throws ClassCastException.
 */
package app.scheduler;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.LayoutNodeLayoutDelegate;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.internal.ads.Jd;
import com.google.android.gms.internal.ads.Nd;
import com.google.android.gms.internal.ads.Od;
import com.google.android.gms.internal.ads.Pd;

import adsutil.AdsLog;
import coords.CoordinateUtils;
import geometry.Rectangle;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import prefs.PreferenceEntry;
import prefs.PreferenceInsertAdapter;
import prefs.PreferenceStore;

import v2.SqlDatabase;
import v2.SqlQuery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class JobBridge implements TaskScheduler, PreferenceStore {
    /**
     * WorkDatabase_Impl, Context, Jd or ILogger, depending on the constructor.
     */
    public final Object host;

    /**
     * A PreferenceInsertAdapter, a broadcast PendingIntent, an ArrayList of Pd, or the
     * layoutDelegate Field, which stays null when its lookup fails.
     */
    public Object handle;

    public JobBridge(WorkDatabase_Impl workDatabase) {
        host = workDatabase;
        handle = new PreferenceInsertAdapter(workDatabase);
    }

    @Override
    public final void insertPreference(PreferenceEntry preference) {
        SqlDatabase database = (WorkDatabase_Impl) host;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((PreferenceInsertAdapter) handle).insert(preference);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Long getLongValue(String key) {
        SqlQuery query = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        query.bindString(1, key);
        SqlDatabase database = (WorkDatabase_Impl) host;
        database.assertNotSuspendingTransaction();
        Long value = null;
        Cursor cursor = database.query(query, null);
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    value = Long.valueOf(cursor.getLong(0));
                }
            }
            return value;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Every scheduler request shares this action, target package and the PendingIntent under
     * "app"; str names the operation.
     */
    public Intent buildIntent(String str) {
        return new Intent("com.google.android.gms.gcm.ACTION_SCHEDULE").setPackage("com.google.android.gms")
            .putExtra("app", (PendingIntent) handle).putExtra("source", 4).putExtra("source_version", 12451000)
            .putExtra("scheduler_action", str);
    }

    public JobBridge(Context context) {
        host = context;
        handle = PendingIntent.getBroadcast(context, 0,
            new Intent().setPackage("com.google.example.invalidpackage"), 0);
    }

    @Override
    public final boolean scheduleTask(OneoffTask oneoffTask) {
        Intent buildIntent = buildIntent("SCHEDULE_TASK");
        Bundle bundle = new Bundle();
        bundle.putString("tag", oneoffTask.y);
        bundle.putBoolean("update_current", oneoffTask.B);
        bundle.putBoolean("persisted", oneoffTask.C);
        bundle.putString("service", oneoffTask.x);
        bundle.putInt("requiredNetwork", oneoffTask.D);
        Set<Uri> set = oneoffTask.E;
        if (!set.isEmpty()) {
            ArrayList<String> arrayList = new ArrayList<>();
            Iterator<Uri> it = set.iterator();
            while (it.hasNext()) {
                arrayList.add(it.next().toString());
            }
            bundle.putStringArrayList("reachabilityUris", arrayList);
        }
        bundle.putBoolean("requiresCharging", oneoffTask.F);
        bundle.putBoolean("requiresIdle", false);
        Bundle bundle2 = new Bundle();
        oneoffTask.G.getClass();
        bundle2.putInt("retry_policy", 0);
        bundle2.putInt("initial_backoff_seconds", 30);
        bundle2.putInt("maximum_backoff_seconds", 3600);
        bundle.putBundle("retryStrategy", bundle2);
        bundle.putBundle("extras", oneoffTask.H);
        bundle.putLong("window_start", oneoffTask.I);
        bundle.putLong("window_end", oneoffTask.J);
        buildIntent.putExtras(bundle);
        ((Context) host).sendBroadcast(buildIntent);
        return true;
    }

    @Override
    public final boolean cancelTask(ComponentName componentName, String str) {
        Intent buildIntent = buildIntent("CANCEL_TASK");
        buildIntent.putExtra("component", componentName);
        buildIntent.putExtra("tag", str);
        ((Context) host).sendBroadcast(buildIntent);
        return true;
    }

    /**
     * h() and the walk over f() have separate RemoteException handlers, so a failing h() does not
     * stop the walk, and a failure during the walk keeps the Pd objects added before it. Entries
     * that are not IBinder are skipped.
     */
    public JobBridge(Jd nativeAd) {
        ArrayList arrayList = new ArrayList();
        handle = arrayList;
        host = nativeAd;
        try {
            nativeAd.h();
        } catch (RemoteException e) {
            AdsLog.error("", e);
        }
        try {
            for (Object obj : nativeAd.f()) {
                Od od = null;
                if (obj instanceof IBinder) {
                    IBinder iBinder = (IBinder) obj;
                    if (iBinder != null) {
                        // queryLocalInterface yields the binder's own object when it lives in this
                        // process; an Od is used directly, anything else is wrapped in Nd.
                        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                        if (queryLocalInterface instanceof Od) {
                            od = (Od) queryLocalInterface;
                        } else {
                            od = new Nd(iBinder);
                        }
                    }
                }
                if (od != null) {
                    ((ArrayList) handle).add(new Pd(od));
                }
            }
        } catch (RemoteException e) {
            AdsLog.error("", e);
        }
    }

    /**
     * Null when the constructor found no field. Otherwise reads the node's
     * LayoutNodeLayoutDelegate and converts its a() result with CoordinateUtils.boundsInWindow;
     * any exception is handed to host with WARNING and gives null.
     */
    public Rectangle getBoundsInWindow(LayoutNode layoutNode) {
        Field field = (Field) handle;
        if (field != null) {
            try {
                androidx.compose.ui.node.k coordinator = ((LayoutNodeLayoutDelegate) field.get(layoutNode)).a();
                return CoordinateUtils.boundsInWindow(coordinator);
            } catch (Exception e) {
                SentryLevel level = SentryLevel.WARNING;
                ILogger logger = (ILogger) host;
                logger.d(level, "Could not fetch position for LayoutNode", e);
                return null;
            }
        }
        return null;
    }

    /**
     * The field is looked up once so getBoundsInWindow only reads it, and setAccessible lets that
     * read bypass Java access checks. If getDeclaredField throws, handle stays null; if only
     * setAccessible throws, handle keeps the Field and later reads throw inside
     * getBoundsInWindow's catch.
     */
    public JobBridge(ILogger logger) {
        handle = null;
        host = logger;

        Field layoutDelegateField;
        try {
            layoutDelegateField = LayoutNode.class.getDeclaredField("layoutDelegate");
            handle = layoutDelegateField;
            layoutDelegateField.setAccessible(true);
        } catch (Exception e) {
            logger.e(SentryLevel.WARNING, "Could not find LayoutNode.layoutDelegate field");
        }
    }
}
