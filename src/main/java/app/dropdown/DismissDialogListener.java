/*
 * Cancels the dialog when its button is pressed; it serves as the negative button of the update
 * screen's confirmation dialog.
 */
package app.dropdown;

import android.content.DialogInterface;

import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      int flag = UpdateActivity.DEFAULT_FLAG;
      dialog.cancel();
   }
}
