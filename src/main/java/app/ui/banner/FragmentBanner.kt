/*
 * Turns a title, a color and an optional message into a BannerStyle and passes it to
 * MainActivity.applyTheme under the owning fragment's unique tag. Each show method builds two
 * BannerColors sets, the first with indigo content and the second with orange, and the methods
 * differ in the bar colors and action-bar flags they choose. showTitle is showMessage with only a
 * title. The two private helpers fill the status-bar and navigation-bar parts from one color.
 */
package app.ui.banner

import android.graphics.Color
import android.text.SpannableStringBuilder
import androidx.fragment.app.Fragment
import colors.ColorUtils
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.main.MainActivity
import androidx.core.content.ContextCompat as ContextColors
import theming.BannerStyle

class FragmentBanner(fragment: Fragment) {

    val fragmentTag: String
    val activity: MainActivity

    /**
     * Construction throws unless the fragment's activity is a MainActivity and its arguments hold
     * a "unique_fragment_tag" string.
     */
    init {
        activity = fragment.getActivity() as MainActivity
        fragmentTag = fragment.requireArguments().getString("unique_fragment_tag")!!
    }

    /**
     * The first set uses panelColor for the bars and the action bar, while the second uses fixed
     * dark bars, the contrast color in place of panelColor, and true as the last action-bar flag;
     * whereToInformation becomes the banner message.
     */
    fun showTitledPanel(
        title: CharSequence,
        panelColor: Int,
        whereToInformation: SpannableStringBuilder?
    ) {
        // Used only by the second set.
        val textColor = ColorUtils.textColor(panelColor)
        val selectionState = BannerStyle(
            BannerStyle.BannerColors(
                BannerStyle.BannerColors.ContentColors(ContextColors.getColor(activity, R.color.material_indigo)),
                createBorderStyle(panelColor),
                createBackgroundStyle(panelColor),
                BannerStyle.BannerColors.ActionBarStyle(title, null, panelColor, Color.WHITE, false)
            ),
            BannerStyle.BannerColors(
                BannerStyle.BannerColors.ContentColors(ContextColors.getColor(activity, R.color.material_orange)),
                createBorderStyle(0xFF212121.toInt()),
                createBackgroundStyle(0xFF212121.toInt()),
                BannerStyle.BannerColors.ActionBarStyle(title, null, textColor, Color.WHITE, true)
            ),
            whereToInformation
        )
        activity.applyTheme(fragmentTag, selectionState)
    }

    fun showMessage(
        title: CharSequence,
        subTitle: CharSequence? = null,
        informativeMessage: CharSequence? = null
    ) {
        // Unlike showTitledPanel, this passes subTitle to both action bars, and the second set
        // uses the fixed dark color for its action bar with a false flag.
        val panelColor = ContextColors.getColor(activity, R.color.material_gray_500)
        val selectionState = BannerStyle(
            BannerStyle.BannerColors(
                BannerStyle.BannerColors.ContentColors(ContextColors.getColor(activity, R.color.material_indigo)),
                createBorderStyle(panelColor),
                createBackgroundStyle(panelColor),
                BannerStyle.BannerColors.ActionBarStyle(title, subTitle, panelColor, Color.WHITE, false)
            ),
            BannerStyle.BannerColors(
                BannerStyle.BannerColors.ContentColors(ContextColors.getColor(activity, R.color.material_orange)),
                createBorderStyle(0xFF212121.toInt()),
                createBackgroundStyle(0xFF212121.toInt()),
                BannerStyle.BannerColors.ActionBarStyle(
                    title,
                    subTitle,
                    0xFF212121.toInt(),
                    Color.WHITE,
                    false
                )
            ),
            informativeMessage
        )
        activity.applyTheme(fragmentTag, selectionState)
    }

    fun showTitle(title: String) {
        showMessage(title, null, null)
    }

    fun showErrorMessage(
        title: String,
        subTitle: CharSequence?,
        informativeMessage: CharSequence?
    ) {
        // The literal exceeds Int's range and is therefore a Long; toInt keeps its 32 ARGB bits.
        // This one color fills both sets, unlike the other show methods.
        val panelColor = 0x80808080.toInt()
        val selectionState = BannerStyle(
            BannerStyle.BannerColors(
                BannerStyle.BannerColors.ContentColors(ContextColors.getColor(activity, R.color.material_indigo)),
                createBorderStyle(panelColor),
                createBackgroundStyle(panelColor),
                BannerStyle.BannerColors.ActionBarStyle(title, subTitle, panelColor, Color.WHITE, false)
            ),
            BannerStyle.BannerColors(
                BannerStyle.BannerColors.ContentColors(ContextColors.getColor(activity, R.color.material_orange)),
                createBorderStyle(panelColor),
                createBackgroundStyle(panelColor),
                BannerStyle.BannerColors.ActionBarStyle(title, subTitle, panelColor, Color.WHITE, false)
            ),
            informativeMessage
        )
        activity.applyTheme(fragmentTag, selectionState)
    }

    /**
     * Both helpers pass the same fixed 0x33000000 first color and false, and only the second
     * argument varies.
     */
    private fun createBackgroundStyle(color: Int): BannerStyle.BannerColors.NavBarColors {
        return BannerStyle.BannerColors.NavBarColors(0x33000000, color, false)
    }

    private fun createBorderStyle(color: Int): BannerStyle.BannerColors.StatusBarColors {
        return BannerStyle.BannerColors.StatusBarColors(0x33000000, color, false)
    }

}
