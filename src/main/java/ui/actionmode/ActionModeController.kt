/*
 * Holds optional copy, paste, cut and select-all callbacks for an action mode and builds its menu
 * from them. The adapters call populateActionMode when the mode is created, adding one item per
 * set callback. They call prepareActionMode to add or remove items as callbacks change, and
 * dispatchItemClick to run the matching callback and finish the mode. The floating adapter reads
 * contentRect for positioning.
 */
package ui.actionmode

import menuoptions.MenuIds
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import n0.d_2

class ActionModeController(
	val destroyCallback: (() -> Unit)?
) {

	var contentRect: d_2 = d_2.e

	var copyCallback: (() -> Unit)? = null

	var pasteCallback: (() -> Unit)? = null

	var cutCallback: (() -> Unit)? = null

	var selectAllCallback: (() -> Unit)? = null

	/**
	 * A null item throws. An id outside 0..3 returns false so the click is left unhandled. A known
	 * id whose callback is null still finishes the mode and returns true.
	 */
	fun dispatchItemClick(mode: ActionMode?, item: MenuItem?): Boolean {
		// Item ids run in the order copy, paste, cut, select all.
		when (item!!.itemId) {
			0    -> copyCallback
			1    -> pasteCallback
			2    -> cutCallback
			3    -> selectAllCallback
			else -> return false
		}?.invoke()
		mode?.finish()
		return true
	}

	fun populateActionMode(mode: ActionMode?, menu: Menu?) {
		if (menu != null) {
			if (mode != null) {
				if (copyCallback != null) {
					addMenuItem(1, menu)
				}
				if (pasteCallback != null) {
					addMenuItem(2, menu)
				}
				if (cutCallback != null) {
					addMenuItem(3, menu)
				}
				if (selectAllCallback != null) {
					addMenuItem(4, menu)
				}
			} else {
				// Null arguments throw here, whereas prepareActionMode just returns false.
				throw IllegalArgumentException("onCreateActionMode requires a non-null mode")
			}
		} else {
			throw IllegalArgumentException("onCreateActionMode requires a non-null menu")
		}
	}

	fun prepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
		if (mode != null && menu != null) {
			updateMenuItem(menu, 1, copyCallback)
			updateMenuItem(menu, 2, pasteCallback)
			updateMenuItem(menu, 3, cutCallback)
			updateMenuItem(menu, 4, selectAllCallback)
			return true
		}
		return false
	}

	companion object {

		private fun addMenuItem(index: Int, menu: Menu) {
			menu
				.add(Menu.NONE, MenuIds.fromIndex(index), MenuIds.fromIndex(index), when (MenuIds.fromIndex(index)) {
					0    -> android.R.string.copy
					1    -> android.R.string.paste
					2    -> android.R.string.cut
					3    -> android.R.string.selectAll
					else -> throw NoWhenBranchMatchedException()
				})
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
		}

		private fun updateMenuItem(menu: Menu, index: Int, callback: (() -> Unit)?) {
			if (callback != null) {
				// The findItem check keeps repeated prepare calls from adding duplicate items.
				if (menu.findItem(MenuIds.fromIndex(index)) == null) {
					addMenuItem(index, menu)
				}
			} else {
				if (menu.findItem(MenuIds.fromIndex(index)) != null) {
					menu.removeItem(MenuIds.fromIndex(index))
				}
			}
		}
	}
}
