/*
 * Lays out the attribution gallery as a full-screen horizontal pager with one ImagePagerContent
 * page per image, and draws a translucent top app bar with a back button over it. The pager pages
 * and the bar share one HazeState, remembered here so it survives recomposition. Each page
 * registers its image as the blur source, and the bar is a haze child, so the bar shows a blurred
 * copy of the page behind it. The outer Box keeps clear of the navigation bars and the display
 * cutout, and the bar adds its own status bar padding.
 */
package app.attribution.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compose.modifier.galleryPager
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeChild
import hu.torsalor.menetrend.colibri.common.model.Attribution
import hu.torsalor.menetrend.colibri.common.model.Image

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AttributionScreenContent(
    images              : List<Image>,
    onAttributionClick  : (Attribution) -> Unit,
    onBackClick         : () -> Unit
) {
    Box(Modifier.fillMaxSize().navigationBarsPadding().displayCutoutPadding()) {
        val hazeState = remember { HazeState() }
        // The page count lambda reads images.size, so an empty list gives a pager with no pages.
        val pagerState = rememberPagerState { images.size }
        HorizontalPager(
            state       = pagerState,
            modifier    = Modifier.matchParentSize().galleryPager()
        ) { page ->
            ImagePagerContent(
                images,
                hazeState,
                onAttributionClick,
                page
            )
        }
        // Translucent bar over the pager, blurred with the image behind it
        TopAppBar(
            title = EmptyTextContent,
            modifier = Modifier
                .background(MaterialTheme.colors.surface.copy(alpha = 0.5f))
                .hazeChild(hazeState)
                .statusBarsPadding(),
            navigationIcon = { BackButtonContent(onBackClick) },
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }
}
