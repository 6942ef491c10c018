/*
 * Id 0 implements up navigation for the update activity. Any other id forwards an offline banner
 * click to the adapter's delegate as an offline purchase click. The up branch follows the standard
 * Android pattern: it rebuilds the parent back stack when needed and otherwise returns to the
 * existing parent.
 */
package app.dropdown;

import android.content.Intent;

import app.departure.OfflineBannerAdapter;

import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

import kotlin.jvm.internal.Intrinsics;

import base.MapController;

import donation.OfflinePurchasePrompt;

import kotlin.Unit;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

public final class NavigateUpOrCloseAction implements Function0<Unit> {
   public final int $id;
   public final Object $receiver;

   public NavigateUpOrCloseAction(final int id, final Object receiver) {
      this.$id = id;
      this.$receiver = receiver;
   }

   @Override
   public final Unit invoke() {
      switch (this.$id) {
         case 0:
            UpdateActivity activity = (UpdateActivity)this.$receiver;
            Intent parentIntent = NavUtils.getParentActivityIntent(activity);
            // The activity must declare a parent activity; a null parent intent fails this check.
            Intrinsics.checkNotNull(parentIntent);
            // If the parent belongs in another task, or this activity is the root of its task,
            // navigating up would leave the app. In that case the parent stack is synthesized and
            // this activity is finished instead.
            if (activity.shouldUpRecreateTask(parentIntent) || activity.isTaskRoot()) {
               TaskStackBuilder stack = TaskStackBuilder.create(activity);
               stack.addNextIntentWithParentStack(parentIntent);
               stack.startActivities();
               activity.finish();
            } else {
               activity.navigateUpTo(parentIntent);
            }

            return Unit.INSTANCE;
         default:
            MapController delegate = ((OfflineBannerAdapter)this.$receiver).delegate;
            // With no delegate the click is dropped. The delegate is cast to the purchase prompt
            // callback, so it must implement that interface.
            if (delegate != null) {
               ((OfflinePurchasePrompt.Callback)delegate).onOfflinePurchaseClick();
            }

            return Unit.INSTANCE;
      }
   }
}
