package hu.torsalor.menetrend.ui.secondary.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.attribution.ui.AttributionScreen
import android.net.Uri
import hu.torsalor.menetrend.colibri.common.model.Attribution
import links.LinkOpener
import hu.torsalor.menetrend.colibri.common.model.Image

/**
 * Declared on the activity so both actions receive it. Remember keyed on the activity keeps them
 * stable across recompositions.
 */
@Composable
fun GalleryActivity.GalleryContent(images: ArrayList<Image>) {
    AttributionScreen(
        images = images,
        onBackClick = remember(this) { { finish() } },
        onAttributionClick = remember(this) { { attribution: Attribution -> attribution.url?.let { LinkOpener.open(this, Uri.parse(it.resolve(this))) } } },
    )
}
