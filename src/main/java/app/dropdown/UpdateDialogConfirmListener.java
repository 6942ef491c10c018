/*
 * Handles the confirming button of the package dialog. It removes the row's packages through the
 * content manager, rebuilds the update view model's state, then enqueues an update work request.
 */
package app.dropdown;

import android.content.DialogInterface;

import hu.torsalor.menetrend.helpers.transit.ContentManager;
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;
import hu.torsalor.menetrend.updates.UpdateRequest;
import hu.torsalor.menetrend.updates.UpdateWorker;

public final class UpdateDialogConfirmListener implements DialogInterface.OnClickListener {
   public final UpdateActivity activity;
   public final PackageRow item;

   public UpdateDialogConfirmListener(final UpdateActivity activity, final PackageRow item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      UpdateViewModel viewModel = this.activity.viewModel;
      // If the activity has no view model yet, the click does nothing at all, including the
      // removal.
      if (viewModel != null) {
         ContentManager.INSTANCE.removePackages(this.item.selectors);
         // The state is rebuilt after the removal so it reflects the packages that remain.
         viewModel.setState(viewModel.buildState());
         UpdateWorker.Enqueuer.enqueue(new UpdateRequest(false, true, false, null, null));
      }
   }
}
