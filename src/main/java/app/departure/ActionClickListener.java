/*
 * Handles clicks for two kinds of list rows, chosen by the variant given at construction: 0 treats
 * the holder as a banner row on the favorites screen, and any other value treats it as a stop
 * header on the route schedules screen. The banner path may clear the banner item and record when
 * it was dismissed, then opens the banner's details link. The stop path opens the stop-route view
 * for the current stop. The holder is cast on every click, so the variant must match the holder's
 * real type or the cast throws.
 */
package app.departure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import favorites.FavoritesFragment;
import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.config.entities.data.BannerConfig;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.MainActivity;
import app.ui.schedules.RouteSchedulesFragment;
import app.localization.LocalizedString;
import kotlin.jvm.internal.Intrinsics;
import adapter.delegate.BaseViewHolder;
import analytics.Analytics;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    public final int variant;
    public final BaseViewHolder holder;

    public ActionClickListener(BaseViewHolder baseViewHolder, int i) {
        this.variant = i;
        this.holder = baseViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                BannerDelegate.BannerViewHolder bannerHolder = (BannerDelegate.BannerViewHolder) this.holder;
                FavoritesFragment fragment = bannerHolder.listener;
                // A null listener ends the click with no effect.
                if (fragment == null) {
                    return;
                }
                Intrinsics.checkNotNull(bannerHolder.config);
                final BannerConfig banner = fragment.banner;
                if (banner == null) {
                    return;
                }
                // Only dismissable banners are removed from the adapter and timestamped. The
                // preference key ends with the banner token, so each banner keeps its own
                // last-shown time.
                if (banner.dismissable) {
                    FavoritesFragment.FavoritesAdapter favoritesAdapter = fragment.adapter;
                    if (favoritesAdapter == null) {
                        // An uninitialized adapter throws here instead of skipping the dismissal.
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    favoritesAdapter.bannerItem.clear();
                    App.getInstance().prefs.putLong(System.currentTimeMillis(), "announcement_banner_last_shown_" + banner.token);
                }
                LocalizedString linkAddress = banner.detailsUrl;
                if (linkAddress != null) {
                    final Intent addFlags = new Intent("android.intent.action.VIEW", Uri.parse(linkAddress.localize()));
                    List<ResolveInfo> queryIntentActivities = App.getInstance().getPackageManager().queryIntentActivities(addFlags, 0);
                    Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
                    // If one fixed package is among the activities that can handle the link, the
                    // intent is pinned to that package. Otherwise the system chooses the handler.
                    Iterator<ResolveInfo> it = queryIntentActivities.iterator();
                    while (it.hasNext()) {
                        if ("hu.torsalor.menetrend.perth".equals(it.next().activityInfo.packageName)) {
                            addFlags.setPackage("hu.torsalor.menetrend.perth");
                            break;
                        }
                    }
                    // When no activity can handle the intent, a short generic error toast is shown
                    // and the click ends.
                    try {
                        fragment.startActivity(addFlags);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(fragment.requireContext(), R.string.generic_error, 0).show();
                        return;
                    }
                }
                return;
            default:
                RouteSchedulesFragment routeSchedulesFragment = ((RouteSchedulesFragment.StopHeaderHolder) this.holder).fragment;
                // Without a loaded stop there is nothing to open, so the click stops here, before
                // the analytics call.
                if (routeSchedulesFragment.stop == null) {
                    return;
                }
                Analytics.INSTANCE.onViewClick(view);
                // A startTime of -1 means no start time and is passed as null; any other value is
                // boxed. The stop id is the only element of the stop list.
                MainRoutes.StopRouteArgs stopRouteArgs = new MainRoutes.StopRouteArgs(routeSchedulesFragment.args.getRegionId(), Collections.singletonList(routeSchedulesFragment.stop.getId()), routeSchedulesFragment.startTime == -1 ? null : Long.valueOf(routeSchedulesFragment.startTime));
                MainActivity.switchToView(routeSchedulesFragment.requireActivity(), stopRouteArgs, null, false);
                return;
        }
    }
}
