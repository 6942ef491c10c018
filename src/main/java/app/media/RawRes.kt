/*
 * Wraps an Android raw resource id, checked by the RawRes annotation.
 */
package app.media

data class RawRes(
    @androidx.annotation.RawRes val resId: Int,
)
