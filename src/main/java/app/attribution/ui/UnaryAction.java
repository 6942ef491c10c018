/*
 * A one-argument callback with two behaviours chosen by $count. Case 0 opens an attribution's link
 * from a gallery activity. Any other value builds a stop view inside the given ViewGroup. The
 * stored obj must match the branch: a GalleryActivity for 0, a NativeStop otherwise.
 */
package app.attribution.ui;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import hu.torsalor.menetrend.colibri.common.model.Attribution;
import hu.torsalor.menetrend.ui.secondary.gallery.GalleryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import links.LinkOpener;

import stops.StopViews;

import text.LocalizedText;

import transit.impl.vegas.model.NativeStop;

public final class UnaryAction implements Function1 {

    public final int $count;
    public final Object obj;

    public UnaryAction(int i, Object obj2) {
        this.$count = i;
        this.obj = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$count) {
            case 0:
                Attribution it = (Attribution) obj;
                LocalizedText link = it.link;
                // An attribution without a link does nothing. Otherwise the text is resolved with
                // the activity and parsed into a Uri for LinkOpener.
                if (link != null) {
                    GalleryActivity activity = (GalleryActivity) this.obj;
                    LinkOpener.open(activity, Uri.parse(link.resolve(activity)));
                }
                return Unit.INSTANCE;
            default:
                ViewGroup group = (ViewGroup) obj;
                Context context = group.getContext();
                // The ViewGroup supplies both the Context and the parent. The last argument is
                // null, and the created view is returned instead of Unit.
                return StopViews.create(context, group, (NativeStop) this.obj, null);
        }
    }
}
