/*
 * Builds the FavoritesViewModel from the fragment's Screens.Favorites arguments, passing folder
 * id, region id and text in that order. If screen has not been set when the view model is first
 * created, it throws an uninitialized-property exception.
 */
package favorites;

import app.kotlinlib.Intrinsics;

import functions.Function1;

import hu.torsalor.menetrend.ui.main.Screens;

import viewmodel.CreationExtras;

public final class ScreenInitializer implements Function1 {
    public final FavoritesFragment fragment;

    public ScreenInitializer(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        CreationExtras creationExtras = (CreationExtras) obj;
        Intrinsics.checkNotNullParameter(creationExtras, "$this$initializer");
        Screens.Favorites screen = this.fragment.screen;
        if (screen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screen");
            throw null;
        }
        String str = screen.regionId;
        long j2 = screen.folderId;
        String str2 = screen.text;
        return new FavoritesViewModel(j2, str, str2);
    }
}
