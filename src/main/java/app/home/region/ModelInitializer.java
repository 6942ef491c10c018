package app.home.region;

import kotlin.jvm.functions.Function0;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

public final class ModelInitializer implements Function0 {
    public final MainDrawer this$0;

    public ModelInitializer(MainDrawer this$0) {
        this.this$0 = this$0;
    }

    @Override // functions.Function0
    public final Object invoke() {
        InitializerViewModelFactoryBuilder $this$viewModelFactory = new InitializerViewModelFactoryBuilder();
        MainDrawer this$0 = this.this$0;
        // each invoke builds a fresh factory with one initializer, for MainMenuViewModel, passing
        // 2 and the drawer to ViewModelInitializer
        $this$viewModelFactory.addInitializer(Reflection.getOrCreateKotlinClass(MainMenuViewModel.class), new ViewModelInitializer(2, this$0));

        return $this$viewModelFactory.build();
    }
}
