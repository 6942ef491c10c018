package widgets

import android.view.View

/**
 * The views of one favorites list row with an image and a text (item_favorite_icon), filled in by
 * the adapter that inflates the row; a plain holder where the row has no generated binding.
 */
class ViewRefs {
    /**
     * All three stay null until the adapter fills them in, so readers must expect null.
     */
    @JvmField var root: View? = null
    @JvmField var image: View? = null
    @JvmField var text: View? = null
}
