/*
 * Holds the state of favorites editing: the editing flag, the current action mode, the selection,
 * the open folder with its list (selectionState), and the view and database that edit actions use.
 * It reacts to selection changes by redrawing the list and retitling the mode. A picked color is
 * applied to the folder before the list's listeners are told. startActionMode begins a session
 * that EditActionModeCallback ends, and moveItem and addItem change the folder and the list
 * together so they stay in the same order.
 */
package app.favorites

import androidx.appcompat.view.ActionMode
import androidx.appcompat.app.AppCompatActivity
import favorites3.ColorPickerDialogFragment
import app.favorites3.Favorite
import favoritesdata.FavoriteItem
import favoritesdata.WrappedFavorites
import favorites.FavoritesFragment
import transit.impl.vegas.Database

import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView

import app.selection.SuppressibleSet
import androidx.recyclerview.widget.ItemTouchHelper

class FavoriteEditDelegate(val fragment: FavoritesFragment, val host: FavoritesFragment) :
    SuppressibleSet.UpdateListener, ColorPickerDialogFragment.ColorSelectedListener {
    var actionMode: ActionMode? = null
    var database: Database? = null
    var editing: Boolean = false
    var recyclerView: ClippingRecyclerView? = null
    /**
     * The delegate passes itself as the set's update listener, so selection changes reach
     * onChanged.
     */
    val selectedItems: SuppressibleSet<FavoriteItem> = SuppressibleSet(this, 2)
    @JvmField
    var selectionState: WrappedFavorites? = null
    var touchHelper: ItemTouchHelper? = null

    /**
     * Ids of the selected favorites in the set's iteration order, built fresh on each read; empty
     * when nothing is selected.
     */
    public final val selectedIds: LongArray
        get() {
            val selected = this.selectedItems.items
            val ids = LongArray(selected.size)
            var index = 0
            for (item in selected) {
                ids[index] = item.favorite.commonProperties.id
                index++
            }
            return ids
        }

    /**
     * Redraws the list and, while a mode is active, sets its title to a quantity string for the
     * selection count.
     */
    override fun onChanged() {
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            recyclerView.invalidate()
        }

        val actionMode = this.actionMode
        if (actionMode != null) {
            val resources = this.fragment.requireContext().getResources()
            val selected = this.selectedItems.items
            actionMode.setTitle(resources.getQuantityString(2131755034, selected.size, selected.size))
        }
    }

    override fun onColorSelected(color: Int) {
        val items = this.selectedItems.items
        var effectiveColor = color
        if (color == 0) {
            effectiveColor = 0
        }

        // selectionState must be set here. The folder changes first, then each selected item gets
        // a payload notice at its list index.
        val wrapped = this.selectionState!!
        val folder = wrapped.favoriteFolder
        val list = items.map { it.favorite }
        folder.updateColors(effectiveColor, ArrayList(list))
        for (item in items) {
            val index = wrapped.items.indexOf(item)
            // A selected item missing from the list breaks the expected invariant and throws.
            if (index == -1) {
                throw AssertionError("item not found in list")
            }

            val listeners = wrapped.listeners
            synchronized(listeners.list) {
                for (listener in listeners.list) {
                    listener.onPayloadChanged(index, "PAYLOAD_UPDATE_COLOR")
                }
            }
        }
    }

    fun startActionMode() {
        this.editing = true
        val activity = this.fragment.requireActivity() as AppCompatActivity
        val callback = EditActionModeCallback(this)
        // The mode is stored before the selection is cleared, so an onChanged raised by the clear
        // can already set its title.
        this.actionMode = activity.startSupportActionMode(callback)
        this.selectedItems.clear()
        val host: FavoritesFragment = this.host
        host.adapter.updateEditMode()
        host.updateViewState()
    }

    /**
     * A row dragged from adapter position [from] to [to] (the banner row, while shown, comes before
     * the favorites): the favorite takes its new place in the folder, which is saved, and in the
     * list. False where either row is not a favorite of the list.
     */
    fun moveItem(from: Int, to: Int): Boolean {
        val wrapped = this.selectionState ?: return false
        val section = this.host.adapter.items
        // The offset is the favorites section's index in the adapter; for example, offset 1 turns
        // positions 3 and 1 into list indices 2 and 0.
        val offset = this.host.adapter.collection!!.indexOf(section)
        val fromIndex = from - offset
        val toIndex = to - offset
        if (fromIndex !in wrapped.items.indices || toIndex !in wrapped.items.indices) {
            return false
        }
        wrapped.favoriteFolder.moveItem(fromIndex, toIndex)
        // The list mirrors the folder move: remove at the old index, then insert at the new one.
        wrapped.items.add(toIndex, wrapped.items.removeAt(fromIndex))
        section.items = wrapped.items.toList()
        section.getParent()?.onItemMoved(section, fromIndex, toIndex)
        return true
    }

    /** A new favorite (a label or a folder) goes to the end of the folder and of the list. */
    fun addItem(favorite: Favorite) {
        val wrapped = this.selectionState!!
        wrapped.favoriteFolder.addItem(favorite)
        wrapped.items.add(FavoriteItem(favorite))
        // Listeners are notified under the list's lock, the same lock onColorSelected holds.
        synchronized(wrapped.listeners.list) {
            for (listener in wrapped.listeners.list) {
                listener.onChanged()
            }
        }
    }
}
