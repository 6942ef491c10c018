package hu.torsalor.menetrend.ui.secondary.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.attribution.ui.AttributionScreen
import app.attribution.ui.UnaryAction
import app.attribution.ui.ZeroArgAction
import hu.torsalor.menetrend.colibri.common.model.Image

/**
 * Declared on the activity so both actions receive it. Remember keyed on the activity keeps them
 * stable across recompositions.
 */
@Composable
fun GalleryActivity.GalleryContent(images: ArrayList<Image>) {
    AttributionScreen(
        images = images,
        goBack = remember(this) { ZeroArgAction(0, this) },
        onClick = remember(this) { UnaryAction(0, this) },
    )
}
