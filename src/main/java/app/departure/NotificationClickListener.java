/*
 * Routes a click on a notification row to the action for its notification type, after logging a
 * notification_click analytics event that carries the type string. Announcements return to the
 * home screen, and both update types open the update activity. The rate-app and store-link types
 * open the app's store page, first through the market: scheme and then through the store's web
 * page. Clicks on a holder without a fragment are ignored.
 */
package app.departure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;
import internal.Intrinsics;
import notifications.NotificationType;
import analytics.Analytics;
import kotlin.NoWhenBranchMatchedException;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationItem.NotificationHolder holder;

    public NotificationClickListener(NotificationItem.NotificationHolder notificationHolder) {
        this.holder = notificationHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.holder.fragment;
        if (fragment == null) {
            return;
        }
        NotificationType notificationType = this.holder.notification;
        Intrinsics.checkNotNull(notificationType);
        Analytics analytics = Analytics.INSTANCE;
        String type = notificationType.getType();
        Intrinsics.checkNotNullParameter(type, "type");
        Analytics.logEvent(analytics, "notification_click", type, 4);
        // Announcement clicks require the fragment's activity to be a MainActivity, because it is
        // cast before showHomeScreen(true) is called.
        if (notificationType instanceof NotificationType.Announcement) {
            boolean z = MainActivity.DEBUG;
            ((MainActivity) fragment.requireActivity()).showHomeScreen(true);
        } else if (notificationType instanceof NotificationType.UpdateRequired) {
            fragment.startActivity(new Intent(fragment.requireContext(), UpdateActivity.class));
        } else if (notificationType instanceof NotificationType.UpdateAvailable) {
            fragment.startActivity(new Intent(fragment.requireContext(), UpdateActivity.class));
        } else if (notificationType instanceof NotificationType.RateApp) {
            // The market: URI is tried first. If starting it throws any exception, the same
            // package id is opened as a web URL.
            try {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + App.getInstance().getPackageName())));
            } catch (Exception e) {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName())));
            }
        } else if (!(notificationType instanceof NotificationType.PlayStoreLink)) {
            throw new NoWhenBranchMatchedException();
        } else {
            // Two guards are nested here. An ActivityNotFoundException from either start shows the
            // generic error toast. Any other exception from building or starting the market intent
            // falls back to the web URL.
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(fragment.requireContext(), (int) R.string.generic_error, 0).show();
                }
            } catch (Exception unused2) {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName()));
                try {
                    fragment.startActivity(intent2);
                } catch (ActivityNotFoundException unused3) {
                    Toast.makeText(fragment.requireContext(), (int) R.string.generic_error, 0).show();
                }
            }
        }
    }
}
