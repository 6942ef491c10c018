/*
 * Logs the click, builds a popup menu anchored to the clicked view, fills it from a menu resource
 * and sends item selections to the owning fragment.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import app.analytics.Analytics;

public final class PopupMenuClickListener implements View.OnClickListener {
    public PopupMenuClickListener(final StopFragment.MenuItemOwner menuItem) {
        this.owner = menuItem;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.INSTANCE.logClick(v);
        Context context = v.getContext();
        final PopupMenu popupMenu = new PopupMenu(context, v);
        SupportMenuInflater inflater = new SupportMenuInflater(context);

        inflater.inflate(2131623956, popupMenu.getMenu());
        // The fragment itself acts as the menu-item listener, so the chosen item is handled there.
        popupMenu.setOnMenuItemClickListener(this.owner.fragment);

        popupMenu.show();
    }

    public final StopFragment.MenuItemOwner owner;
}
