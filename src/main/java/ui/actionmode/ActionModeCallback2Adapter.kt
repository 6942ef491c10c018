/*
 * Bridges the API 23 ActionMode.Callback2 to an ActionModeController. Item clicks, menu creation,
 * preparation and destruction are all forwarded. The controller's contentRect tells the floating
 * toolbar which area to avoid.
 */
package ui.actionmode

import android.annotation.TargetApi
import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

@TargetApi(23)
class ActionModeCallback2Adapter(private val controller: ActionModeController) : ActionMode.Callback2() {

	override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = controller.dispatchItemClick(mode, item)
	override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
		controller.populateActionMode(mode, menu)
		// Returning true lets the action mode start once the menu is populated.
		return true
	}
	override fun onDestroyActionMode(mode: ActionMode?) {
		controller.destroyCallback?.invoke()
	}
	override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
		val contentRect = controller.contentRect
		// The four components of contentRect are truncated to Int and passed in Rect.set's left,
		// top, right, bottom order. A null outRect is left untouched.
		outRect?.set(contentRect.a.toInt(), contentRect.b.toInt(), contentRect.c.toInt(), contentRect.d.toInt())
	}
	override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = controller.prepareActionMode(mode, menu)

}
