package app.favorites

import app.favorites3.CommonProperties
import app.favorites3.FolderFavorite
import dialogs.DialogUtils

/**
 * The name typed for a new folder: a folder entry at the end of this folder, whose own folder
 * (named by the entry's id) the store creates when it is first opened.
 */
class AddFolderListener(val delegate: FavoriteEditDelegate) : DialogUtils.InputListener {
    override fun onInput(text: String) {
        // The new properties' id also becomes the id of the folder the entry opens.
        val properties = CommonProperties(text)
        delegate.addItem(FolderFavorite(properties, properties.id))
    }
}
