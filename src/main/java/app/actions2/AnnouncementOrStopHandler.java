/*
 * Single-argument callback with two behaviours picked by kind: kind 0 handles a click on an
 * in-app-purchase announcement inside the donation activity, and any other kind builds a stop view
 * inside a given parent. For kind 0, target must be the donation activity and extra a
 * ViewModelLazy of its view model. Otherwise target is the Stop and extra the String handed to the
 * view factory. The constructor takes target before kind.
 */
package app.actions2;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel;
import kotlin.Unit;
import links.LinkOpener;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import transit.model.Stop;
import app.localization.LocalizedString;
import app.util3.TransitViews;

public final class AnnouncementOrStopHandler implements Function1 {

    public final int kind;
    public final Object target;
    public final Object extra;

    public AnnouncementOrStopHandler(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                IapAnnouncementConfig iapAnnouncementConfig = (IapAnnouncementConfig) p1;
                Intrinsics.checkNotNullParameter(iapAnnouncementConfig, "config");
                Analytics.INSTANCE.logEvent("purchase_announcement_click");
                LocalizedString linkAddress = iapAnnouncementConfig.detailsUrl;
                // A details URL wins over scrolling: when one is present it is localized and
                // opened, and the scroll flag is ignored; with neither set, the click only logs
                // the event.
                if (linkAddress != null) {
                    Uri uri = Uri.parse(linkAddress.localize());
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                    LinkOpener.open((DonationActivity) target, uri);
                } else if (iapAnnouncementConfig.detailsScroll) {
                    // Reading the lazy value creates the view model on first use; the scroll
                    // effect then runs in that view model's scope, so it is cancelled when the
                    // view model is cleared.
                    DonationViewModel donationViewModel = (DonationViewModel) ((ViewModelLazy) extra).getValue();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(donationViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ScrollToProductsEffectKt.ScrollToProductsEffect(donationViewModel, continuation));
                }
                return Unit.INSTANCE;
            }

            default: {
                ViewGroup parent = (ViewGroup) p1;
                Intrinsics.checkNotNullParameter(parent, "it");
                Context parentContext = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(parentContext, "getContext(...)");
                // Returns the created view rather than Unit, built with the parent's own context.
                return TransitViews.createStopView(parentContext, parent, (Stop) target, (String) extra);
            }
        }
    }
}
