/*
 * Renders one pager page: the image at the given index, loaded at original size and zoomable, with
 * a caption panel pinned to the bottom. The image is the haze source for the shared HazeState, and
 * the panel is a haze child drawn above it, so its text sits on a blurred copy of the picture. The
 * panel shows the long description when present, then an attribution line. That line is linked
 * text filled in by AttributionTextContent when the attribution's url resolves to a non-blank
 * string, and otherwise plain text built from the image_by_user_name string with the resolved
 * name.
 */
package app.attribution.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.ads4.TextWithLinks
import app.theme.localColors
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.wajahatiqbal.blurhash.BlurHashPainter
import dev.chrisbanes.haze.HazeDefaults
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.haze
import dev.chrisbanes.haze.hazeChild
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.common.model.Attribution
import hu.torsalor.menetrend.colibri.common.model.Image
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable

@Composable
fun ImagePagerContent(
    images      : List<Image>,
    state       : HazeState,
    onAttributionClick : (Attribution) -> Unit,
    page     : Int
) {
    // This throws if page is outside images; the pager takes its page count from images.size,
    // which keeps the index in range.
    val image = images[page]
    Box(
        modifier            = Modifier.fillMaxSize()
    ) {
        val zoomState = rememberZoomState()
        val context = LocalContext.current
        // Blur-hash preview while loading, when the variant provides all of its data
        val placeholder = image.details.run {
            val blurHash = blurHash
            val width = width
            val height = height

            // If any of the three values is missing, the preview falls back to the launcher
            // foreground drawable, the same drawable used as the error painter.
            if (blurHash == null || width == null || height == null) {
                painterResource(R.drawable.ic_launcher_foreground)
            } else BlurHashPainter(blurHash, width, height)

        }
        val error = painterResource(R.drawable.ic_launcher_foreground)
        // Size.ORIGINAL loads the image at full resolution, so zooming does not enlarge a
        // downscaled bitmap. onSuccess passes the loaded painter's intrinsic size to the zoom
        // state, which uses it to fit the content for scaling and panning.
        AsyncImage(
            model                   = ImageRequest.Builder(context)
                .data(image.details.url)
                .crossfade(100)
                .size(Size.ORIGINAL)
                .build(),
            contentDescription      = null,
            modifier                = Modifier.fillMaxSize()
                .haze(state)
                .zoomable(zoomState),
            placeholder             = placeholder,
            error                   = error,
            onSuccess               = { zoomState.setContentSize(it.painter.intrinsicSize) },
            contentScale            = ContentScale.Fit
        )
        // zIndex 1 keeps the panel drawn above the zoomable image. The Unspecified background
        // colour in the haze style leaves the tint to the half-transparent surface background set
        // just before it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(MaterialTheme.colors.surface.copy(alpha = 0.5f))
                .hazeChild(state, HazeDefaults.style(backgroundColor = Color.Unspecified))
                .zIndex(1f)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            val description = image.longDescription
            if (description != null) {
                Text(
                    text        = description,
                    modifier    = Modifier.fillMaxWidth(),
                    color       = MaterialTheme.colors.onSurface,
                    fontSize    = 15.sp,
                    lineHeight  = 19.sp
                )
            }
            val attribution = image.attribution
            if (attribution != null) {
                // The url is resolved with the application instance, not the composition's
                // context. A null or blank result falls through to the plain-text form below.
                val link = attribution.url?.resolve(App.getInstance())
                if (!link.isNullOrBlank()) {
                    // onBuildLink hands placeholders to AttributionTextContent, which emits "icon"
                    // as inline content matching the 16sp entry in inlineContent. A link click
                    // reports the whole attribution object.
                    TextWithLinks(
                        text        = stringResource(2131886502),
                        modifier    = Modifier.fillMaxWidth(),
                        color       = MaterialTheme.colors.onSurface,
                        fontSize    = 15.sp,
                        lineHeight  = 24.sp,
                        inlineContent = mapOf(
                            "icon" to InlineTextContent(
                                Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.TextCenter),
                                LinkIconContent
                            )
                        ),
                        linkColor   = localColors.current.textLinkColor,
                        onBuildLink = { placeholder -> AttributionTextContent(image, placeholder) },
                        onLinkClick = { onAttributionClick(attribution) }
                    )
                } else {
                    // A missing name gives an empty string, so the formatted line still renders,
                    // just without a user name.
                    val userName = attribution.name?.resolve(App.getInstance()) ?: ""
                    Text(
                        text        = stringResource(R.string.image_by_user_name, userName),
                        modifier    = Modifier.fillMaxWidth(),
                        color       = MaterialTheme.colors.onSurface,
                        fontSize    = 15.sp,
                        lineHeight  = 24.sp
                    )
                }
            }
        }
    }
}
