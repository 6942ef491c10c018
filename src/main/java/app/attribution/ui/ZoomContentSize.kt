package app.attribution.ui

import coil.compose.AsyncImagePainter
import net.engawapg.lib.zoomable.ZoomState

/**
 * Hands a loaded image's intrinsic size to the zoom state, so the zoom limits match the image.
 * Kotlin, because Java cannot call ZoomState.setContentSize: its Size parameter is an inline class.
 */
fun setContentSize(zoomState: ZoomState, success: AsyncImagePainter.State.Success) {
    // A painter with no size of its own reports Size.Unspecified, which is passed on as it is.
    zoomState.setContentSize(success.painter.intrinsicSize)
}
