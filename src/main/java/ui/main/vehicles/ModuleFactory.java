/*
 * Builds a ViewModelProvider.Factory that has one initializer, for VehiclesListViewModel, created
 * by ContextOrInitializerFunction from the fragment held here. Each invoke builds a new factory.
 */
package ui.main.vehicles;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;
import app.dropdown.ContextOrInitializerFunction;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ModuleFactory implements Function0<ViewModelProvider.Factory> {
    public final VehiclesListFragment viewModel;

    public ModuleFactory(VehiclesListFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
        ContextOrInitializerFunction factory = new ContextOrInitializerFunction(1, viewModel);
        builder.addInitializer(Reflection.getOrCreateKotlinClass(VehiclesListViewModel.class), factory);
        return builder.build();
    }
}
