/*
 * Serves as a view-model initializer that receives CreationExtras and returns a new view model.
 * Kind 0 reads the region id from the activity's launch intent. The other kind builds a
 * SavedStateHandle from the extras and pairs it with the fragment's current screen arguments.
 */
package app.dalvinex;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;

import kotlin.jvm.internal.Intrinsics;

import app.steps.ItineraryFragment;
import app.steps.RouteDetailViewModel;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.viewmodel.CreationExtras;

import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;

/**
 * Builds one of two ViewModels, chosen by kind. owner must be a WelroZoActivity for kind 0
 * and an ItineraryFragment for any other kind.
 */
public final class ViewModelInitializer implements Function1 {
    public final int kind;
    public final Object owner;

    public ViewModelInitializer(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CreationExtras creationExtras = (CreationExtras) obj;
                Intrinsics.checkNotNullParameter(creationExtras, "$this$initializer");
                // getStringExtra returns null when the intent lacks region_id, so the activity
                // must be launched with that extra or creation fails with an AssertionError.
                String stringExtra = ((WelroZoActivity) this.owner).getIntent().getStringExtra("region_id");
                if (stringExtra == null) {
                    throw new AssertionError("region_id is required");
                }
                return new WelroZoViewModel(stringExtra);
            default:
                CreationExtras creationExtras2 = (CreationExtras) obj;
                Intrinsics.checkNotNullParameter(creationExtras2, "$this$initializer");
                SavedStateHandle createSavedStateHandle = SavedStateHandleSupport.createSavedStateHandle(creationExtras2);
                ItineraryFragment itineraryFragment = (ItineraryFragment) this.owner;
                MainRoutes.PathArgs routeScreen = itineraryFragment.screen;
                // screen must be assigned on the fragment before the view model is first
                // requested. While it is null, throwUninitializedPropertyAccessException throws,
                // so the throw that follows is never reached.
                if (routeScreen != null) {
                    return new RouteDetailViewModel(routeScreen, createSavedStateHandle);
                }
                Intrinsics.throwUninitializedPropertyAccessException("screen");
                throw null;
        }
    }
}
