/*
 * Renders the vehicle detail sheet as a scrolling column whose body depends on the load state:
 * loaded content, a loading indicator, or an error with a retry button. When loaded, it stacks a
 * heading, warning banners, the first image with its attribution, remarks, an action card,
 * capacity rows, feature badges and a "more info" text, and each section appears only when its
 * data is present. Every user action goes back up through the callback parameters. The only state
 * kept here is the remembered scroll position and the remembered link-click lambda. The "more
 * info" text depends on LinkedTextContent to fill in its link and icon placeholders.
 */
package app.vehicle

import android.text.format.DateUtils
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads4.ErrorWithRetry
import app.ads4.FlowRow
import app.ads4.LoadingIndicator
import app.ads4.TextWithLinks
import warnings.VehicleWarning
import app.api2.ApiResult
import app.errors.errorMessage as ErrorMessages
import app.filter.ui.AlertBanner
import app.theme.localColors
import loading.LoadingState
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.wajahatiqbal.blurhash.BlurHashPainter
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails

/**
 * vehicle must be non-null whenever loadState.isLoaded is true, because the loaded branch asserts
 * it.
 */
@Composable
fun VehicleDetailsContent(
    loadState: LoadingState,
    vehicle: VehicleDetails?,
    alerts: List<VehicleWarning>,
    showActions: Boolean,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onInfoClick: () -> Unit,
    onRetry: () -> Unit,
    onImageClick: () -> Unit
) {
    // animateContentSize smooths the height change when the body switches between branches or when
    // sections appear and disappear.
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).animateContentSize().padding(vertical = 20.dp),
        Arrangement.spacedBy(12.dp)
    ) {
        // Order matters: isLoaded is checked first, so loaded content wins even if isLoading is
        // also true. The error shows only when neither holds, and if no case matches the column
        // stays empty.
        when {
            loadState.isLoaded -> {
                val details = vehicle!!
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), Arrangement.spacedBy(4.dp)) {
                    // For example, a typeLabel resolving to "Plate" with displayValue "ABC-123"
                    // gives "Plate: ABC-123". With no label, the result is just "ABC-123".
                    val licensePlateText = details.licensePlate?.let {
                        val prefix = it.typeLabel?.resolve(LocalContext.current)
                        val text = it.displayValue
                        prefix?.let { "$it: $text" } ?: text
                    }
                    // With a model name, the model is the heading and the plate is the caption.
                    // Without one, the plate becomes the heading. With neither, nothing is drawn.
                    details.modelName?.let {
                        Heading(it)
                        licensePlateText?.let { Caption(it) }
                    } ?: licensePlateText?.let { Heading(it) }
                }

                // Each Failed warning becomes one banner whose message comes from ErrorMessages.
                alerts.forEach { when (it) {
                    is VehicleWarning.Failed -> AlertBanner(null, ErrorMessages(it.failure))
                } }

                // Only the first image is shown. A null or empty list skips the whole image
                // section.
                val image = details.images?.firstOrNull()
                if (image != null) Column(
                    Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 2.dp),
                    Arrangement.spacedBy(6.dp)
                ) {
                    val variant = image.details
                    // The ratio is width over height, so 1600 by 900 gives about 1.78. If either
                    // dimension is missing, the ratio is null and no aspectRatio is applied.
                    val ratio = variant.run { width?.let { w -> height?.let { h -> w.toFloat() / h } } }
                    // Clipping before clickable keeps the touch ripple inside the rounded corners.
                    Box(Modifier.fillMaxWidth()
                        .padding(top = 4.dp)
                        .then(ratio?.let { Modifier.aspectRatio(it) } ?: Modifier)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = onImageClick)
                    ) {
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(variant.url)
                            .crossfade(100)
                            .build()
                        // A blur-hash preview needs the hash and both dimensions. If any one is
                        // missing, the static placeholder drawable is used instead.
                        val ph = variant.run {
                            blurHash?.let { hash -> width?.let { w -> height?.let { h -> BlurHashPainter(hash, w, h) } } }
                                ?: painterResource(R.drawable.pic_placeholder)
                        }
                        // The image fills the box, and Crop fills the box's aspect ratio without
                        // letterboxing.
                        AsyncImage(
                            model = request,
                            contentDescription = null,
                            modifier = Modifier.matchParentSize(),
                            placeholder = ph,
                            error = painterResource(R.drawable.pic_placeholder),
                            contentScale = ContentScale.Crop
                        )
                        // A translucent dark square with a rounded top-start corner sits behind
                        // the white fullscreen icon so the icon stays visible on light photos.
                        Box(Modifier.size(38.dp)
                            .align(Alignment.BottomEnd)
                            .background(Color.Black.copy(alpha = 0.2f), RoundedCornerShape(topStart = 8.dp)))
                        Icon(
                            painterResource(R.drawable.ic_fullscreen),
                            stringResource(R.string.vehicle_image_open),
                            Modifier.align(Alignment.BottomEnd).padding(6.dp),
                            tint = Color.White
                        )
                    }

                    image.attribution?.let { Text(buildString {
                        image.shortDescription?.takeIf(String::isNotBlank)?.let { append(it) }
                        it.name?.resolve(LocalContext.current)?.takeIf(String::isNotBlank)?.let {
                            if (isNotBlank()) {
                                // A period is added only if the description does not already end
                                // with one, so "Tram." does not become "Tram..".
                                if (!endsWith('.')) append('.')
                                append(' ')
                            }
                            append(stringResource(R.string.vehicle_image_copyright, it))
                        }
                    }, Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        fontSize = 13.sp,
                        lineHeight = 15.sp
                    ) }
                }

                // The remarks box appears only when the remarks resolve to a non-null string.
                details.publicRemarks?.resolve(LocalContext.current)?.let {
                    val shape = RoundedCornerShape(8.dp)
                    Row(
                        Modifier.fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .clip(shape)
                            .border(1.dp, localColors.current.informationAccentColor.copy(alpha = 0.25f), shape)
                            .background(localColors.current.informationBackgroundColor),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            it,
                            Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                            color = localColors.current.material.onSurface,
                            fontSize = 15.sp,
                            letterSpacing = 0.sp,
                            lineHeight = 19.sp
                        )
                    }
                }

                if (showActions) {
                    // The online part takes precedence; the offline action appears only when there
                    // is no online part and the vehicle was last seen at a known time.
                    if (details.online != null) {
                        // Tapping the card calls onPrimaryAction.
                        ActionCard(Modifier, onPrimaryAction) { DetailsContent(details) }
                    } else if (details.offline?.lastSeen != null) {
                        // Tapping the card calls onSecondaryAction.
                        ActionCard(Modifier, onSecondaryAction) { OfflineContent(details) }
                    }
                }

                // An empty list hides the section the same way null does. Each cell becomes one
                // name and value row.
                details.capacityCells?.let { if (it.isNotEmpty()) Column(
                    Modifier.fillMaxWidth().padding(start = 16.dp, top = 2.dp, end = 16.dp),
                    Arrangement.spacedBy(6.dp)
                ) { it.forEach {
                    InfoRow(it.name.resolve(LocalContext.current), it.value.resolve(LocalContext.current))
                } } }

                // Badges wrap onto further lines as the width runs out. An empty list is hidden.
                details.featureBadges?.let { if (it.isNotEmpty()) FlowRow(
                    Modifier.fillMaxWidth().padding(start = 12.dp, top = 4.dp, end = 12.dp),
                    horizontalSpacing = 4.dp,
                    verticalSpacing = 4.dp
                ) { details.featureBadges.orEmpty().forEach { FeatureItem(it.icon, it.name.resolve(LocalContext.current)) } } }

                // The text appears only when details.details is non-null, which is what
                // LinkedTextContent's assertion on that field relies on. The "icon" key here
                // matches the id that LinkedTextContent passes to appendInlineContent. Every link
                // click calls onInfoClick whatever its argument, and remember keyed on onInfoClick
                // keeps the same lambda across recompositions until the callback changes.
                if (details.details != null) TextWithLinks(
                    text = stringResource(R.string.vehicle_more_info),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp,
                    lineHeight = 24.sp,
                    linkColor = localColors.current.textLinkColor,
                    inlineContent = mapOf("icon" to InlineTextContent(
                        Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.Center)
                    ) { Icon(painterResource(R.drawable.ic_open_in_new), contentDescription = null) }),
                    onBuildLink = { LinkedTextContent(details, it) },
                    onLinkClick = remember(onInfoClick) { { _: String -> onInfoClick() } }
                )
            }
            loadState.isLoading -> LoadingIndicator()
            // The failed answer the view model keeps in the error slot is shown with a retry.
            loadState.error.value != null ->
                ErrorWithRetry(ErrorMessages(loadState.error.value as ApiResult.ApiFailure), onRetryClick = onRetry)
        }
    }
}
