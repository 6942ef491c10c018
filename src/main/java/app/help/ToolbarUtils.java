/*
 * Finds the view of a toolbar action item by menu id. It searches only the ActionMenuView children
 * directly under the toolbar, and the item views one level inside them.
 */
package app.help;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;

import hu.torsalor.menetrend.ui.common.widget.StyleableToolbar;

public final class ToolbarUtils {

    @SuppressLint("RestrictedApi")
    public static ActionMenuItemView findMenuItem(StyleableToolbar toolbar, int id) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                ActionMenuView menuView = (ActionMenuView) child;
                for (int j = 0; j < menuView.getChildCount(); j++) {
                    View menuChild = menuView.getChildAt(j);
                    if (menuChild instanceof ActionMenuItemView) {
                        ActionMenuItemView menuItem = (ActionMenuItemView) menuChild;
                        MenuItemImpl itemData = menuItem.getItemData();
                        if (itemData != null && itemData.getItemId() == id) {
                            return menuItem;
                        }
                    }
                }
            }
        }

        // Null means no shown action item has that id, for example before the menu is inflated or
        // when the item sits in the overflow menu; callers must handle it.
        return null;
    }
}
