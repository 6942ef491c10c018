/*
 * A one-argument callback whose $count picks one of four actions, each casting the stored obj to
 * what it needs: a zoom state, a Function1, a Function2 or an ItineraryFragment. Every branch
 * returns Unit.
 */
package app.attribution.ui;

import analytics.Analytics;

import android.net.Uri;

import app.home.region.ConnectionMode;
import app.steps.ItineraryFragment;
import app.transit.simple.FareInfo;

import coil.compose.AsyncImagePainter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import links.LinkOpener;

public final class UnaryCallback implements Function1 {
    public final int $count;
    public final Object obj;

    public UnaryCallback(int i, Object obj) {
        this.$count = i;
        this.obj = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        final int i = this.$count;
        final Object obj2 = this.obj;
        switch (i) {
            case 0:
                final AsyncImagePainter.State.Success success = (AsyncImagePainter.State.Success) obj;
                // The loaded image's size sets the zoom limits.
                final net.engawapg.lib.zoomable.ZoomState a = (net.engawapg.lib.zoomable.ZoomState) obj2;
                ZoomContentSizeKt.setContentSize(a, success);
                return Unit.INSTANCE;
            case 1:
                // Case 1 forwards the String argument unchanged to the stored one-argument
                // function.
                final String obj3 = (String) obj;
                ((Function1) obj2).invoke(obj3);
                return Unit.INSTANCE;
            case 2:
                // Case 2 pairs the Boolean argument with ConnectionMode.OFFLINE_MODE, so the
                // stored function always receives that mode first.
                final Boolean obj4 = (Boolean) obj;
                ((Function2) obj2).invoke(ConnectionMode.OFFLINE_MODE, obj4);
                return Unit.INSTANCE;
            default:
                // Any $count above 2 lands here. The click is logged under "booking_link" before
                // the link is opened.
                final FareInfo link = (FareInfo) obj;
                Analytics.INSTANCE.onButtonClick("booking_link");
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this branch must run only while it is.
                final androidx.fragment.app.FragmentActivity activity = ((ItineraryFragment) obj2).requireActivity();
                // The fare's url is parsed as it is; Uri.parse does no validation.
                final Uri parse = Uri.parse(link.url);
                LinkOpener.open(activity, parse);
                return Unit.INSTANCE;
        }
    }
}
