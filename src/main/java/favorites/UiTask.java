/*
 * A Runnable with five roles chosen by kind, each casting target to its own type. Kind 0 installs
 * a DefaultItemAnimator without change animations on the favorites list once its binding and
 * recycler exist. Kind 1 shows the soft keyboard for a view, and kind 2 cancels a
 * CoroutineWorker's job when its future was cancelled. Kind 3 clears a menu item's EditText action
 * view and collapses it, and any other kind shows a toolbar's overflow menu.
 */
package favorites;

import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.CoroutineWorker;

import kotlin.jvm.internal.Intrinsics;



import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;
import hu.torsalor.menetrend.ui.main.MainActivity;

import layouts.ListScreenViews;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SimpleItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
                // Without change animations, items updated in place, such as by the details
                // payload, are rebound without a crossfade.
                itemAnimator.setSupportsChangeAnimations(false);
                ListScreenViews binding = ((FavoritesFragment) this.target).binding;
                if (binding != null) {
                    RecyclerView recyclerView = (ClippingRecyclerView) binding.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.setItemAnimator(itemAnimator);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 2:
                CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
                Intrinsics.checkNotNullParameter(coroutineWorker, "this$0");
                // Only cancellation is passed on; a future that finished any other way leaves the
                // job alone.
                if (coroutineWorker.getFuture$work_runtime_release().isCancelled()) {
                    coroutineWorker.getJob$work_runtime_release().cancel(null);
                    return;
                }
                return;
            case 3:
                boolean z = MainActivity.DEBUG;
                MenuItem menuItem = (MenuItem) this.target;
                ((EditText) menuItem.getActionView()).setText("");
                menuItem.collapseActionView();
                return;
            default:
                ((Toolbar) this.target).showOverflowMenu();
                return;
        }
    }
}
