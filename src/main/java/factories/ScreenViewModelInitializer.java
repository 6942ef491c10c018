package factories;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.nornevo.NorneVoListViewModel;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import kotlin.jvm.functions.Function1;

/**
 * The initializer that RoutesFragment hands to its InitializerViewModelFactory: it builds the
 * screen's view model from the screen's arguments and the SavedStateHandle of the creation extras,
 * so the filter text survives process death. kind 2 is the routes screen, the one caller.
 */
public final class ScreenViewModelInitializer implements Function1<CreationExtras, NorneVoListViewModel> {
    public final int kind;
    public final MainRoutes.RegionArgs screen;

    public ScreenViewModelInitializer(int kind, MainRoutes.RegionArgs screen) {
        this.kind = kind;
        this.screen = screen;
    }

    /**
     * The factory calls this only when the provider holds no view model yet; later lookups reuse
     * the first one.
     */
    @Override
    public NorneVoListViewModel invoke(CreationExtras extras) {
        // createSavedStateHandle needs the owner entries the provider puts in the extras, and it
        // throws without them.
        return new NorneVoListViewModel(screen, SavedStateHandleSupport.createSavedStateHandle(extras));
    }
}
