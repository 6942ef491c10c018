/*
 * A Function1 with two roles chosen by kind. Kind 0 takes a Boolean, stores it as the details
 * formatter's relativeTimes and tells the adapter's section observer that every item changed, with
 * payload "PAYLOAD_UPDATE_DETAILS". It throws an uninitialized-property exception if the formatter
 * or the adapter is not yet set. Any other kind runs the target drawing function inside an
 * offscreen layer on the native canvas.
 */
package favorites;

import android.graphics.Canvas;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.graphics.AndroidCanvas_androidKt;

import formatters.FavoriteDetailsFormatter;

import java.util.List;

import kotlin.Unit;

import adapter.items.SectionItems;

import adapter.delegate.ItemChangeListener;

public final class DetailsBinder implements Function1 {
    public final int kind;
    public final Object target;

    public DetailsBinder(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Stays 0 when the section has no item list, so the change range is then empty.
        int i = 0;
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                FavoritesFragment favoritesFragment = (FavoritesFragment) this.target;
                FavoriteDetailsFormatter departureFormatter = favoritesFragment.favoriteDetailsFormatter;
                if (departureFormatter != null) {
                    departureFormatter.relativeTimes = bool;
                    FavoritesFragment.FavoritesAdapter favoritesAdapter = favoritesFragment.adapter;
                    if (favoritesAdapter != null) {
                        SectionItems section = favoritesAdapter.items;
                        ItemChangeListener observer = section.getParent();
                        // With no observer attached nothing is notified, although the formatter
                        // already holds the new value.
                        if (observer != null) {
                            Object obj2 = section.getItems();
                            if (obj2 != null) {
                                i = ((List) obj2).size();
                            }
                            observer.onItemRangeChanged(section, 0, i, "PAYLOAD_UPDATE_DETAILS");
                        }
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("favoriteDetailsFormatter");
                throw null;
            default:
                DrawScope drawScope = (ContentDrawScope) obj;
                Intrinsics.checkNotNullParameter(drawScope, "$this$drawWithContent");
                Canvas canvas = AndroidCanvas_androidKt.getNativeCanvas(drawScope.getDrawContext().getCanvas());
                // saveLayer with null bounds and null paint covers the whole canvas.
                // restoreToCount with the saved count pops that layer, and any layer the target
                // left open, and composites the drawing back.
                int saveLayer = canvas.saveLayer(null, null);
                ((Function1) this.target).invoke(drawScope);
                Unit unit = Unit.INSTANCE;
                canvas.restoreToCount(saveLayer);
                return Unit.INSTANCE;
        }
    }
}
