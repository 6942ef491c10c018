/*
 * Runs one of two actions picked by kind. Kind 0 passes LinkType.SHARE to the payload listener,
 * and any other kind returns what h2.c_2 builds once a favorites factory is registered with it.
 */
package app.about;

import favorites.FavoritesFragment;
import favorites.FavoritesViewModel;
import favorites.FavoritesViewModelFactory;

import gb.a_2;

import Ta.s_2;

public final class ShareSubscriptionAction implements a_2 {
    public final int kind;
    public final Object payload;

    public ShareSubscriptionAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                ((gb.l_2) this.payload).e(LinkType.SHARE);
                return s_2.a;
            default:
                h2.c_2 viewModelFactoryBuilder = new h2.c_2();
                FavoritesViewModelFactory factory = new FavoritesViewModelFactory((FavoritesFragment) this.payload);
                // The FavoritesViewModelFactory, made from the FavoritesFragment payload, is
                // registered under the FavoritesViewModel class before b() produces the returned
                // object.
                viewModelFactoryBuilder.a(hb.z_2.a(FavoritesViewModel.class), factory);
                return viewModelFactoryBuilder.b();
        }
    }
}
