/*
 * Mirrors a Boolean into the fragment's SwipeRefreshLayout spinner and does nothing when the view
 * binding or its refresh layout is null; a null Boolean would throw when unboxed.
 */
package favorites;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import layouts.ListScreenViews;

public final class RefreshBinder implements Function1 {
    public final FavoritesFragment fragment;

    public RefreshBinder(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        ListScreenViews binding = this.fragment.binding;
        if (binding != null) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) binding.refreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(bool.booleanValue());
            }
        }
        return Unit.INSTANCE;
    }
}
