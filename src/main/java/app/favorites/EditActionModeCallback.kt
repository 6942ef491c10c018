/*
 * Handles the contextual action bar of favorites editing. It inflates the menu, shows either the
 * select-all item or the clear item depending on whether anything is selected, and turns each menu
 * click into work on the shared FavoriteEditDelegate. The selection lives in the delegate's
 * selectedItems, and the open folder and its list live in selectionState, which must be set before
 * select-all, move or delete runs. Most branches check the selection first. They then either open
 * a dialog whose listener makes the change later, or change the data at once. Ending the mode
 * resets the delegate and refreshes the host fragment.
 */
package app.favorites

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import android.view.Menu

import androidx.appcompat.view.ActionMode
import analytics.Analytics
import app.favorites3.FolderFavorite
import app.favorites3.RouteFavorite
import app.favorites3.StopFavorite
import app.favorites3.supportsAutoName
import app.favorites3.TextFavorite as TripFavorite
import favorites3.ColorPickerDialogFragment as ColorPickerDialog
import dialogs.DialogUtils
import favoritesdata.MoveTarget
import app.api.DateFormatUtils

import hu.torsalor.menetrend.helpers.transit.RouteDestinations
import hu.torsalor.menetrend.ui.main.MainActivity
import favorites.FavoritesFragment
import transit.model.RouteLine

/**
 * Keeps only the delegate, so a fresh callback for each action mode loses no edit state.
 */
public class EditActionModeCallback(editingDelegate: FavoriteEditDelegate) : ActionMode.Callback {
    val delegate: FavoriteEditDelegate

    init {
        this.delegate = editingDelegate
    }

    public override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val defaultColor = 0
        // Every click is logged first, including items this callback does not handle.
        Analytics.onMenuItemClick(this.delegate.fragment.requireContext(), item)
        val itemId = item.getItemId()
        // Select-all: adds every item of the open folder's list to the selection.
        if (itemId == 2131296376) {
            val editDelegate = this.delegate
            val selection = editDelegate.selectedItems
            selection.suppressUpdates()
            val wrapped = editDelegate.selectionState!!
            for (favoriteItem in wrapped.items) {
                selection.add(favoriteItem)
            }
            selection.resumeUpdates()
            // Invalidating reruns onPrepareActionMode, which now hides select-all and shows the
            // clear item.
            mode.invalidate()
            return true
        } else if (itemId == 2131296377) {
            // Clear: empties the selection and ends the mode; finishing calls onDestroyActionMode,
            // which resets the delegate.
            this.delegate.selectedItems.clear()
            mode.finish()
            return true
        } else if (itemId == 2131296364) {
            val editDelegate = this.delegate
            // A copy, so the dialog listener keeps the items selected now even if the selection
            // changes before a target is picked.
            val selected = editDelegate.selectedItems.items.toList()
            if (selected.isEmpty()) {
                // With nothing selected, a toast is shown instead of the dialog.
                Toast.makeText(editDelegate.fragment.requireContext(), editDelegate.fragment.requireContext().getString(2131886815), Toast.LENGTH_SHORT).show()
            } else {
                val wrapped = editDelegate.selectionState!!
                val context = editDelegate.fragment.requireContext()
                val targets = ArrayList<MoveTarget>()
                // Outside the root folder, an entry with id 0 and its label in parentheses comes
                // first.
                if (!wrapped.favoriteFolder.isRoot()) {
                    val parentLabel = "(" + context.getString(2131886998) + ")"
                    targets.add(MoveTarget(0L, parentLabel))
                }
                val folder = wrapped.favoriteFolder
                // Subfolders are read under the folder's lock and copied into a new list, so the
                // loop below works on a stable list.
                val subfolders = synchronized(folder.lock) {
                    folder.entries.filterIsInstance<FolderFavorite>()
                }
                for (subfolder in subfolders) {
                    val id = subfolder.groupId
                    var name = subfolder.base.name
                    // A folder without a name still gets a fallback label.
                    if (name == null) {
                        name = context.getString(2131887183)
                    }
                    targets.add(MoveTarget(id, name))
                }
                val builder = AlertDialog.Builder(editDelegate.fragment.requireContext())
                builder.setTitle(2131886655)
                // Example: a root folder with two subfolders lists two entries, and a subfolder
                // without subfolders lists only the id 0 entry. A root folder with no subfolders
                // shows a toast instead.
                if (!targets.isEmpty()) {
                    val titles = targets.map { it.name }
                    val items = titles.toTypedArray()
                    // Titles keep the order of targets, so the clicked index picks the matching
                    // MoveTarget.
                    val listener = MoveTargetClickListener(targets, editDelegate, selected)
                    builder.setItems(items, listener)
                    builder.show()
                } else {
                    Toast.makeText(editDelegate.fragment.requireContext(), editDelegate.fragment.requireContext().getString(2131886893), Toast.LENGTH_SHORT).show()
                }
            }
            return true
        } else if (itemId == 2131296318) {
            val editDelegate = this.delegate
            // Add item: an input dialog with empty starting text; AddItemListener does the adding.
            DialogUtils.showInputDialog(editDelegate.fragment.requireContext(), 2131886639, 2131886539, "", 16385, AddItemListener(editDelegate))
            return true
        } else if (itemId == 2131296317) {
            val editDelegate = this.delegate
            // Add folder: the same dialog flow, with AddFolderListener.
            DialogUtils.showInputDialog(editDelegate.fragment.requireContext(), 2131886638, 2131886539, "", 16385, AddFolderListener(editDelegate))
            return true
        } else if (itemId == 2131296372) {
            val editDelegate = this.delegate
            val selected = editDelegate.selectedItems.items
            val empty = selected.isEmpty()
            val fragment = editDelegate.fragment
            if (empty) {
                Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(2131886815), Toast.LENGTH_SHORT).show()
            } else if (selected.size > 1) {
                Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(2131887123), Toast.LENGTH_SHORT).show()
            } else {
                val selectedItem = selected.iterator().next()
                val favorite = selectedItem.favorite
                val currentName = favorite.commonProperties.name
                val name: String
                // The prefilled text is the stored name if it is non-empty. Otherwise it is an
                // automatic name where supportsAutoName allows one, or else empty text.
                if (currentName != null && currentName.length != 0) {
                    name = favorite.commonProperties.name!!
                } else if (favorite.supportsAutoName()) {
                    if (favorite is StopFavorite) {
                        val database = editDelegate.database!!
                        val stops = database.getStopsByIds(favorite.nativeStopIds)
                        // Several stops give their distinct translated names joined by commas.
                        // Example: A, A, B becomes the set {A, B}, built as "A, B, " and trimmed
                        // to "A, B"; the HashSet order decides which name comes first.
                        if (stops.size > 1) {
                            val names = HashSet<String>()
                            for (stop in stops) {
                                val database1 = editDelegate.database!!
                                val translator = database1.loadConfig.stopNames
                                names.add(translator.translate(stop!!.name))
                            }
                            val builder = StringBuilder()
                            val iterator = names.iterator()
                            while (iterator.hasNext()) {
                                builder.append(iterator.next())
                                builder.append(", ")
                            }
                            name = builder.substring(0, builder.length - 2)
                        } else if (stops.size == 1) {
                            val stop = stops[0]
                            name = stop!!.name
                        } else {
                            name = ""
                        }
                    } else if (favorite is RouteFavorite) {
                        val database = editDelegate.database!!
                        val routeIds = favorite.routeIds
                        database.getRoutesByIds(favorite.nativeRouteIds)
                        val database1 = editDelegate.database!!
                        val stop = database1.getStop(favorite.nativeStopId)
                        val builder = StringBuilder()
                        builder.append(stop!!.name)
                        val database2 = editDelegate.database!!
                        // Lines active now, with the current time passed as whole seconds since
                        // the epoch.
                        val lines = database2.getActiveLinesOnDays(favorite.nativeRouteIds, (System.currentTimeMillis() / 1000).toInt())
                        val database3 = editDelegate.database!!
                        val summary = RouteDestinations.collect(database3, lines as Array<RouteLine>, stop)
                        val lineNames = StringBuilder()
                        for (entry in summary.destinations.entries) {
                            val key = entry.key
                            val value = entry.value
                            // Destination keys are joined with commas, skipping marked entries
                            // when excludeMarked is set.
                            if (summary.excludeMarked && value.marked) {
                                continue
                            }
                            if (lineNames.length > 0) {
                                lineNames.append(", ")
                            }
                            lineNames.append(key)
                        }
                        // Example: stop X with keys 7 and 9 gives "X ▶ 7, 9". If no key is left,
                        // the stop name is followed by a comma and fallback text.
                        if (lineNames.length > 0) {
                            builder.append(" \u25b6 ")
                            builder.append(lineNames)
                        } else {
                            builder.append(", ")
                            builder.append(fragment.requireContext().getString(2131886482))
                        }
                        name = builder.toString()
                    } else if (favorite is TripFavorite) {
                        // Trip favorites read "origin ▶ destination", with each place named
                        // through getPlaceName.
                        val from = DateFormatUtils.getPlaceName(fragment.requireContext(), favorite.origin, 2131886808)
                        val to = DateFormatUtils.getPlaceName(fragment.requireContext(), favorite.destination, 2131886796)
                        name = from + " \u25b6 " + to
                    } else {
                        name = ""
                    }
                } else {
                    name = ""
                }
                // RenameListener receives the one selected item along with the entered text.
                DialogUtils.showInputDialog(fragment.requireContext(), 2131886664, 2131886539, name, 16385, RenameListener(editDelegate, selectedItem))
            }
            return true
        } else if (itemId == 2131296331) {
            // Delete: with a selection, it either asks for confirmation first or deletes at once
            // and offers an undo snackbar.
            val editDelegate = this.delegate
            val selection = editDelegate.selectedItems
            val selected = selection.items.toList()
            val empty = selected.isEmpty()
            val fragment = editDelegate.fragment
            if (empty) {
                Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(2131886815), Toast.LENGTH_SHORT).show()
            } else {
                val wrapped = editDelegate.selectionState!!
                val favorites = selected.map { it.favorite }
                // Null means confirm first; a non-null result is the undo data for an immediate
                // delete.
                val undoInfo = wrapped.favoriteFolder.createSnapshotIfNoFolders(favorites)
                if (undoInfo == null) {
                    DialogUtils.showConfirmDialog(fragment.requireContext(), 2131886643, 2131886471, DeleteConfirmListener(editDelegate, selected))
                } else {
                    // The ids are read before clear(), because selectedIds reads the current
                    // selection and would be empty afterwards.
                    val ids = editDelegate.selectedIds
                    val wrapped1 = editDelegate.selectionState!!
                    wrapped1.updateItems(selected)
                    selection.clear()
                    (fragment.getActivity() as MainActivity).showActionSnackbar(2131886472, UndoDeleteAction(editDelegate, undoInfo, ids))
                    // The mode ends only in the immediate-delete case; the confirm case leaves it
                    // open.
                    val actionMode = editDelegate.actionMode
                    if (actionMode != null) {
                        actionMode.finish()
                    }
                }
            }
            return true
        } else if (itemId == 2131296378) {
            // Color: preselects the color of the first selected item in the set's iteration order.
            val editDelegate = this.delegate
            val selected = editDelegate.selectedItems.items
            val empty = selected.isEmpty()
            val fragment = editDelegate.fragment
            if (empty) {
                Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(2131886815), Toast.LENGTH_SHORT).show()
            } else {
                val favorite = selected.first().favorite
                val color = if (favorite.commonProperties.color != 0) favorite.commonProperties.color else defaultColor
                val dialog = ColorPickerDialog()
                // Twenty palette values in 5 columns make a grid of 4 rows.
                dialog.colors = intArrayOf(0, -769226, -1499549, -6543440, -10011977, -12627531, -14575885, -16537100,
                        -16728876, -16738680, -11751600, -7617718, -3285959, -5317, -16121, -26624, -43230, -8825528,
                        -6381922, -10453621)
                dialog.columnCount = 5
                dialog.selectedColor = color
                dialog.titleResId = 2131886280
                val bundle = Bundle()
                // Title and column count also go into the arguments, which Android keeps when the
                // fragment is recreated, unlike plain fields.
                bundle.putInt("title_id", 2131886280)
                bundle.putInt("columns", 5)
                dialog.arguments = bundle
                // Shown through the fragment's child fragment manager under the tag "dialog".
                dialog.show(fragment.getChildFragmentManager(), "dialog")
            }
            return true
        } else {
            // False tells the action mode the item was not handled here.
            return false
        }

    }

    /**
     * Exactly one of select-all and clear is shown: select-all while nothing is selected, clear
     * otherwise. This runs when the mode starts and after each invalidate.
     */
    public override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val noneSelected: Boolean
        if (this.delegate.selectedIds.size == 0) {
            noneSelected = true
        } else {
            noneSelected = false
        }
        val someSelected = !noneSelected
        menu.findItem(2131296376).setVisible(noneSelected).setEnabled(noneSelected)
        menu.findItem(2131296377).setVisible(someSelected).setEnabled(someSelected)
        return true
    }

    public override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning true lets the action mode start.
        mode.getMenuInflater().inflate(2131623938, menu)
        return true
    }

    /**
     * Undoes startActionMode: leaves editing, empties the selection, drops the mode reference and
     * refreshes the adapter and fragment.
     */
    public override fun onDestroyActionMode(actionMode: ActionMode) {
        val editDelegate = this.delegate
        editDelegate.editing = false
        editDelegate.selectedItems.clear()
        editDelegate.actionMode = null
        val host: FavoritesFragment = editDelegate.host
        host.adapter.updateEditMode()
        host.updateViewState()
    }


}
