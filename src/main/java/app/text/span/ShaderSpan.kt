package app.text.span

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import B0.e_2
import androidx.compose.runtime.structuralEqualityPolicy
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

private class ShaderSpan(private val shaderFactory: ShaderBrush, private val width: Float) :
    CharacterStyle(), UpdateAppearance {

    // starts with the packed value that stands for a size not known yet
    private val sizeState = mutableStateOf(Size(9205357640488583168L), structuralEqualityPolicy())

    val shader = derivedStateOf {
        val size = sizeState.value.a
        when {
            // A shader is built only once the size differs from the unknown marker and size.isEmpty()
            // is false; until then the paint gets null.
            size != 9205357640488583168L && !size.isEmpty() -> {
                shaderFactory.b(size)
            }

            else -> {
                null
            }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        e_2.k(paint, width)
        // The shader is read again on every draw update.
        paint.shader = shader.value
    }

}
