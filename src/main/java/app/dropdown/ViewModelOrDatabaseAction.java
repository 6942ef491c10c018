/*
 * Two zero-argument callbacks chosen by id. Id 0 builds a view model factory whose single
 * initializer creates the update view model for the receiving activity. Any other id returns all
 * visible routes from the receiver database.
 */
package app.dropdown;

import functions.Function0;

import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

import kotlinlib.Reflection;

import transit.impl.vegas.Database;

import viewmodel.InitializerViewModelFactoryBuilder;

public final class ViewModelOrDatabaseAction implements Function0 {
   public final int $id;
   public final Object $receiver;

   public ViewModelOrDatabaseAction(final int $id, final Object $receiver) {
      this.$id = $id;
      this.$receiver = $receiver;
   }

   @Override
   public final Object invoke() {
      switch (this.$id) {
         case 0 -> {
            int flag = UpdateActivity.DEFAULT_FLAG;
            InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
            // The initializer is registered under the update view model's Kotlin class alone. The
            // activity is captured so that its intent can supply the highlighted package when the
            // view model is created.
            builder.addInitializer(Reflection.getOrCreateKotlinClass(UpdateViewModel.class), new UpdateViewModelInitializer(0, (UpdateActivity)this.$receiver));
            return builder.build();
         }
         default -> {
            return Database.allVisibleRoutes((Database)this.$receiver);
         }
      }
   }
}
