/*
 * Restart lambda for the update screen composable. It captures every argument, including the data,
 * the selection, all callbacks and two changed-flag words, and invoke replays the call with the
 * composer it receives. The fields map one-to-one onto the composable's parameters in the same
 * order. A parameter added to or reordered in the composable must therefore be mirrored in the
 * constructor, the fields and the call below.
 */
package app.dropdown;

import app.ads2.AlertSize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import content.PackageReference;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ScreenComposeLambda implements Function2 {
   public final UpdateData $data;
   public final String $selected;
   public final Boolean $isActive;
   public final PackageReference $highlighted;
   public final AlertSize $country;
   public final String $status;
   public final boolean $openPackage;
   public final Function0 $returnPackage;
   public final Function0 $onRetry;
   public final Function0 $onRefresh;
   public final Function0 $onDismiss;
   public final Function1 $onSelect;
   public final Function0 $viewModel;
   public final Function0 $onConfirmDelete;
   public final Function1 $openDialog;
   public final Function1 $onDialogEvent;
   public final Function1 $onLoad;
   public final Function0 $onFocused;
   /**
    * Two changed-flag ints are kept because Compose spreads the change bits of a composable with
    * this many parameters over more than one int. Both are forwarded on replay.
    */
   public final int $$changed;
   public final int $$changed1;

   public ScreenComposeLambda(final UpdateData data, final String selected, final Boolean isActive, final PackageReference highlighted, final AlertSize country, final String status, final boolean openPackage, final Function0 returnPackage, final Function0 onRetry, final Function0 onRefresh, final Function0 onDismiss, final Function1 onSelect, final Function0 viewModel, final Function0 onConfirmDelete, final Function1 openDialog, final Function1 onDialogEvent, final Function1 onLoad, final Function0 onFocused, final int changed, final int changed1) {
      this.$data = data;
      this.$selected = selected;
      this.$isActive = isActive;
      this.$highlighted = highlighted;
      this.$country = country;
      this.$status = status;
      this.$openPackage = openPackage;
      this.$returnPackage = returnPackage;
      this.$onRetry = onRetry;
      this.$onRefresh = onRefresh;
      this.$onDismiss = onDismiss;
      this.$onSelect = onSelect;
      this.$viewModel = viewModel;
      this.$onConfirmDelete = onConfirmDelete;
      this.$openDialog = openDialog;
      this.$onDialogEvent = onDialogEvent;
      this.$onLoad = onLoad;
      this.$onFocused = onFocused;
      this.$$changed = changed;
      this.$$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // OR-ing 1 into the first word sets the force bit, so the replayed call recomposes instead
      // of skipping. Only the first word carries that bit, which is why the second word is passed
      // without it. updateChangedFlags normalizes both stored words before they are handed back.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      int flags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
      // Argument order must match the composable's signature exactly, with the composer and both
      // flag words last.
      DropdownMenuComposablesKt.UpdateScreen(this.$data, this.$selected, this.$isActive, this.$highlighted, this.$country, this.$status, this.$openPackage, this.$returnPackage, this.$onRetry, this.$onRefresh, this.$onDismiss, this.$onSelect, this.$viewModel, this.$onConfirmDelete, this.$openDialog, this.$onDialogEvent, this.$onLoad, this.$onFocused, composer, flags, flags1);
      return Unit.INSTANCE;
   }
}
