/*
 * Plain ActionMode.Callback form of the same bridge, forwarding clicks, menu creation, preparation
 * and destruction to an ActionModeController, without content-rect positioning.
 */
package ui.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class ActionModeCallbackAdapter(private val controller: ActionModeController) : ActionMode.Callback {

	override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = controller.dispatchItemClick(mode, item)
	override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
		controller.populateActionMode(mode, menu)
		return true
	}
	/**
	 * With no destroyCallback set, ending the mode does nothing here.
	 */
	override fun onDestroyActionMode(mode: ActionMode?) {
		controller.destroyCallback?.invoke()
	}
	override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = controller.prepareActionMode(mode, menu)

}
