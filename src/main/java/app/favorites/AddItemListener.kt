package app.favorites

import app.favorites3.CommonProperties
import app.favorites3.SeparatorFavorite
import dialogs.DialogUtils

/** The name typed for a new label row, which goes to the end of the folder. */
class AddItemListener(val delegate: FavoriteEditDelegate) : DialogUtils.InputListener {
    override fun onInput(text: String) {
        // A label row holds only common properties, with the typed text as its name.
        delegate.addItem(SeparatorFavorite(CommonProperties(text)))
    }
}
