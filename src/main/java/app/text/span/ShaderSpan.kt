/*
 * Sets a shader built from the current size onto text paint, after applying e_2.k with the given
 * width.
 */
package app.text.span

import A.G0_2
import B0.e_2
import U.A1_2
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import n0.f_2
import o0.e0_2

private class ShaderSpan(private val shaderFactory: e0_2, private val width: Float) :
    CharacterStyle(), UpdateAppearance {

    // starts with the packed value that stands for a size not known yet
    private val sizeState = G0_2.Q(f_2(9205357640488583168L), A1_2.b)

    val shader = G0_2.y {
        val size = sizeState.value.a
        when {
            // No shader is produced while the size is still the initial packed value or f_2.e
            // reports it. In that case paint.shader is set to null and the text is drawn without a
            // shader.
            size != 9205357640488583168L && !f_2.e(size) -> {
                shaderFactory.b(size)
            }

            else -> {
                null
            }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        e_2.k(paint, width)
        paint.shader = shader.value
    }

}
