/*
 * Cycles through a list of drawable resources, cross-fading to the next one every 3.5 seconds and
 * wrapping back to the first.
 */
package app.ads4

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.delay

@Composable
fun CrossFadingImage(modifier: Modifier = Modifier, images: List<Int>) {

    // An empty list would make the modulo on images.size divide by zero.
    if (images.isEmpty()) return

    val pageIndex = remember(images) { mutableIntStateOf(0) }


                Crossfade(
                    targetState = pageIndex.intValue,
                    animationSpec = tween(
                        durationMillis = 750, delayMillis = 0
                    )
                ) { page ->
                    Image(
                        painter = painterResource(images[page % images.size]), contentDescription = null, modifier = modifier

                    )
                }



    LaunchedEffect(images) {


        while (true) {
            delay(3500L)
            // Wraps at the end: with three images the index goes 0, 1, 2, 0, and each change
            // starts a 750 ms fade.
            pageIndex.intValue = (pageIndex.intValue + 1) % images.size
        }
    }
}
