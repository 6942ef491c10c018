/*
 * Keeps the update view model in step with update progress. Every started, state-changed or
 * finished event rebuilds the state and sets it. A finished event also posts its result, wrapped
 * in a one-shot, to the update events stream.
 */
package app.dropdown;

import app.updates.UpdateListener;

import hu.torsalor.menetrend.updates.UpdateEvent;

import kotlin.jvm.internal.Intrinsics;

import oneshot.OneShot;

import kotlin.NoWhenBranchMatchedException;

public final class UpdateEventHandler implements UpdateListener {
   public final UpdateViewModel viewModel;

   public UpdateEventHandler(final UpdateViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public final void onEvent(final UpdateEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      if (event instanceof UpdateEvent.Started) {
         this.viewModel.setState(this.viewModel.buildState());
      } else {
         if (event instanceof UpdateEvent.StateChanged) {
            this.viewModel.setState(this.viewModel.buildState());
            return;
         }

         // Any event kind other than these three throws, so a new kind of event fails loudly until
         // it is handled here.
         if (!(event instanceof UpdateEvent.Finished)) {
            throw new NoWhenBranchMatchedException();
         }

         this.viewModel.setState(this.viewModel.buildState());
         // postValue hands the value to the main thread, so this handler can be called from a
         // background thread.
         this.viewModel.mutableUpdateEvents.postValue(new OneShot(((UpdateEvent.Finished)event).result));
      }
   }
}
