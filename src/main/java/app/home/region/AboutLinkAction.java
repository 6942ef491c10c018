/*
 * Runs one of two actions when invoked, chosen by the integer $r8$classId given at construction.
 * With selector 0 it logs a drawer Facebook click, asks IntentFactory for an intent to the
 * Facebook page in the AboutConfig, and starts it, showing a short toast when no app can handle
 * it. Any other selector starts LocationPermissionFlow for a MainScreenHost, with a
 * PermissionCallback wrapping the ViewModelLazy. The two untyped fields must match the selector,
 * or the casts in invoke throw ClassCastException.
 */
package app.home.region;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.ViewModelLazy;

import analytics.Analytics;
import app.intents.IntentFactory;
import app.permission.LocationPermissionFlow;
import app.ui.mobilitystations.MainScreenHost;
import callbacks.PermissionCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.config.entities.app.AboutConfig;
import hu.torsalor.menetrend.config.entities.common.FacebookPage;

public final class AboutLinkAction implements Function0<Unit> {
    public final int $r8$classId;
    /**
     * Holds a MainDrawer for selector 0 and a MainScreenHost otherwise; action holds the matching
     * AboutConfig or ViewModelLazy.
     */
    public final Object this$0;
    public final Object action;

    public AboutLinkAction(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.this$0 = obj;
        this.action = obj2;
    }

    @Override // functions.Function0
    public final Unit invoke() {
        switch (this.$r8$classId) {
            case 0:
                Analytics.INSTANCE.onButtonClick("drawer_facebook");
                FacebookPage facebook = ((AboutConfig) this.action).socialLinks.facebook;
                MainDrawer mainDrawer = (MainDrawer) this.this$0;
                // getClass() here only acts as a null check on the drawer before its activity is
                // read.
                mainDrawer.getClass();
                String id = facebook.id;
                Context context = mainDrawer.activity;
                Intent intent = IntentFactory.createFacebookIntent(context, id, facebook.url, 0);
                try {
                    // startActivity throws ActivityNotFoundException when nothing resolves the
                    // intent, and the catch turns that into a short toast instead of a crash.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, 2131886790, 0).show();
                }

                return Unit.INSTANCE;
            default:
                MainScreenHost host = (MainScreenHost) this.this$0;
                LocationPermissionFlow eventHandler = host.eventHandler;
                PermissionCallback callback = new PermissionCallback(1, (ViewModelLazy) this.action);
                eventHandler.getClass();
                LocationPermissionFlow.showFor(host, callback);

                return Unit.INSTANCE;
        }
    }
}
