package app.home.region;

import functions.Function0;

import viewmodel.InitializerBuilder;

import app.kotlinlib.ClassReference2;
import app.updates.ViewModelInitializer;

/**
 * Builds a view model factory when invoked, registering a single initializer for MainMenuViewModel
 * that gets the MainDrawer through ViewModelInitializer with selector 2. Each call builds a new
 * factory.
 */
public final class ModelInitializer implements Function0 {
    public final MainDrawer this$0;

    public ModelInitializer(MainDrawer this$0) {
        this.this$0 = this$0;
    }

    @Override // functions.Function0
    public final Object invoke() {
        InitializerBuilder $this$viewModelFactory = new InitializerBuilder();
        MainDrawer this$0 = this.this$0;
        $this$viewModelFactory.addInitializer(ClassReference2.of(MainMenuViewModel.class), new ViewModelInitializer(2, this$0));

        return $this$viewModelFactory.build();
    }
}
