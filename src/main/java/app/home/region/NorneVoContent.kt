/*
 * Draws one drawer menu item for each route category, with a localized name and an icon chosen
 * from the key that NorneVoLabels holds for that category in its icons map. The light or dark
 * variant follows the system dark theme setting. Clicking an item calls onItemClick with the
 * ROUTES tab, index 0 and a RegionArgs route carrying the region and that localized name.
 */
package app.home.region

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import hu.torsalor.menetrend.ui.main.MainRoutes
import app.transit.NorneVoLabels
import transit.model.NorneVo

/**
 * An empty categories list draws nothing, which is what callers get for regions with only one
 * category.
 */
@Composable
internal fun NorneVoContent(
    categories: List<NorneVo>,
    regionId: String,
    onItemClick: (MainTab, Int, MainRoutes) -> Unit,
) {
    // Composables called in a plain loop are tracked by position, so if the list is reordered,
    // remembered values follow the slot rather than the category.
    for (category in categories) {
        val context = LocalContext.current
        val categoryName = NorneVoLabels.getInstance(regionId).getLocalizedName(context, category)
        val localizer = NorneVoLabels.getInstance(regionId)
        val darkTheme = isSystemInDarkTheme()

        // Drawable of the category icon, with a dark theme variant where the icon has one
        val iconRes = when (localizer.icons[category.getName()]) {
            "trolleybus-green" -> 2131230912
            "bkk:boat" -> if (darkTheme) 2131230878 else 2131230877
            "bkk:tram" -> 2131230907
            "bkk:subway" -> if (darkTheme) 2131230900 else 2131230899
            "bus-blue" -> 2131230882
            "bkk:heritage" -> 2131230888
            "retail" -> if (darkTheme) 2131230898 else 2131230897
            "tram-yellow" -> 2131230909
            "train-steam-green" -> 2131230904
            "trolleybus" -> if (darkTheme) 2131230913 else 2131230910
            "bkk:nightbus" -> if (darkTheme) 2131230893 else 2131230892
            "bkk:trolleybus" -> 2131230911
            "bkk:bus" -> 2131230881
            "bkk:hev" -> if (darkTheme) 2131230890 else 2131230889
            "bus-blue-orange" -> 2131230883
            "bus" -> if (darkTheme) 2131230884 else 2131230880
            "boat" -> if (darkTheme) 2131230879 else 2131230876
            "tram" -> if (darkTheme) 2131230908 else 2131230906
            "bus-orange" -> 2131230885
            "other" -> if (darkTheme) 2131230896 else 2131230895
            "train" -> if (darkTheme) 2131230902 else 2131230901
            "nightbus" -> if (darkTheme) 2131230894 else 2131230891
            "train-steam" -> if (darkTheme) 2131230905 else 2131230903
            "perth:cat" -> if (darkTheme) 2131230887 else 2131230886
            "default" -> if (darkTheme) 2131230896 else 2131230895
            "trolleybus-red" -> 2131230914
            else -> if (darkTheme) 2131230896 else 2131230895
        }
        // A key missing from icons, or one not listed above, gets the same drawable as "other"
        // and "default".
        val icon = painterResource(iconRes)

        // The lambda is rebuilt only when one of these four keys changes, so DrawerMenuItem
        // receives the same instance across recompositions otherwise.
        val onClick = remember(onItemClick, category, regionId, categoryName) {
            {
                // The route carries the localized categoryName, not the category object, so the
                // target screen receives only that display name.
                onItemClick(MainTab.ROUTES, 0, MainRoutes.RegionArgs(regionId, categoryName))
            }
        }

        DrawerMenuItem(icon, categoryName, onClick)
    }
}
