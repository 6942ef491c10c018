package theming

import android.widget.TextView
import com.google.android.material.color.MaterialColors

/** Styling a view takes from the current theme rather than from fixed colors. */
object ViewStyling {
    /** Sets the text color to the color the theme gives the attribute [attr]. */
    @JvmStatic
    fun setTextColorFromAttr(view: TextView, attr: Int) {
        // MaterialColors.getColor throws when the view's theme does not set attr. The lookup uses
        // the view's own context, so a theme overlay on it applies.
        view.setTextColor(MaterialColors.getColor(view, attr))
    }
}
