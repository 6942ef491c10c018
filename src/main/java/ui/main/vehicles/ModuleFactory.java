package ui.main.vehicles;

import app.di.ModuleBuilder;
import app.dropdown.ContextOrInitializerFunction;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * Each invoke builds a fresh module that binds VehiclesListViewModel to a factory holding the
 * captured fragment.
 */
public final class ModuleFactory implements Function0 {
    public final VehiclesListFragment viewModel;

    public ModuleFactory(VehiclesListFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        ModuleBuilder builder = new ModuleBuilder();
        ContextOrInitializerFunction factory = new ContextOrInitializerFunction(1, viewModel);
        builder.bind(Reflection.getOrCreateKotlinClass(VehiclesListViewModel.class), factory);
        return builder.build();
    }
}
