package app.about;

import favorites.FavoritesFragment;
import favorites.FavoritesViewModel;
import favorites.FavoritesViewModelFactory;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

/**
 * Kind 0 sends the share link. Any other kind needs a favorites fragment and returns the built
 * view model factory instead of the unit value.
 */
public final class ShareSubscriptionAction implements Function0 {
    public final int kind;
    public final Object payload;

    public ShareSubscriptionAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.payload).invoke(LinkType.SHARE);
                return Unit.INSTANCE;
            default:
                InitializerViewModelFactoryBuilder viewModelFactoryBuilder = new InitializerViewModelFactoryBuilder();
                FavoritesViewModelFactory factory = new FavoritesViewModelFactory((FavoritesFragment) this.payload);
                viewModelFactoryBuilder.addInitializer(Reflection.getOrCreateKotlinClass(FavoritesViewModel.class), factory);
                return viewModelFactoryBuilder.build();
        }
    }
}
