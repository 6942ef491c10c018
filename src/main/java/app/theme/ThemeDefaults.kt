/*
 * Supplies the app's two fixed palettes and hands one of them down the Compose tree. AppTheme
 * picks darkColors or lightColors, publishes the whole AppColors through localColors, and passes
 * its Material part to MaterialTheme. Composables below then read the extended palette with
 * currentColors(). Both palettes are built once as top-level values, and every AppTheme call
 * shares them.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * A static local recomposes everything under a provider when the provided palette changes, instead
 * of tracking each read. The default lambda runs lazily, so code outside any AppTheme gets
 * lightColors, which is already initialized by the time the lambda runs.
 */
val localColors = staticCompositionLocalOf { lightColors }

/**
 * Must be called during composition. Returns the palette from the closest enclosing AppTheme, or
 * lightColors when there is none.
 */
@Composable
fun currentColors(): AppColors {
    return localColors.current
}

/**
 * darkTheme defaults to the system setting, read at composition time, so a caller can force either
 * palette by passing it explicitly.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // No palette is built here; switching themes only changes which shared instance is provided.
    val colors = if (darkTheme) darkColors else lightColors
    // The provider wraps MaterialTheme so that everything inside it, including content, reads
    // the same palette through currentColors(). Only colors.material reaches MaterialTheme.
    CompositionLocalProvider(localColors.provides(colors)) {
        MaterialTheme(colors.material, content = content)
    }
}

/**
 * AppColors takes its values by position, and most of them are plain Color, so nothing catches two
 * swapped entries. The light and dark lists must keep the same order slot for slot. The Material
 * part comes from the library's lightColors, with its first three slots set to colorSwatch1 and
 * the rest left at library defaults.
 */
val lightColors = AppColors(
    androidx.compose.material.lightColors(
        ColorSwatches.colorSwatch1,
        ColorSwatches.colorSwatch1,
        ColorSwatches.colorSwatch1,
    ),
    ColorSwatches.colorSwatch6,
    ColorSwatches.colorSwatch6,
    Color.White,
    Color(0xFFE8E8E8),
    Color(0xFF212121),
    Color(0xFFF4F4F4),
    ColorSwatches.colorSwatch4,
    ColorSwatches.colorSwatch5,
    Color.Black,
    Color.Black.copy(alpha = 0.6f),
    Color(0xFF68DA85),
    Color.White,
    Color(0xFFE8E8E8),
    Color(0xFF212121),
    Color.Black.copy(alpha = 0.1f),
    ColorSwatches.colorSwatch4,
    Color(0x40FFCB00),
    Color(0xFF2196F3),
    Color(0x202196F3),
    Color.Black,
    Color(0xFF2196F3),
    Color(0xFFFFFFFF),
    Color(0xFFFFF9C4),
    Color(0xFFF9A825),
    Color(0x20F44336),
    Color(0xFFF44336),
    Color(0xFFE8E8E8),
    Color(0xFF000000),
    Color.White,
    Color.Black.copy(alpha = 0.1f),
    Color.Gray.copy(alpha = 0.15f),
    Color.Gray.copy(alpha = 0.5f),
    ColorSwatches.colorSwatch5,
    ColorSwatches.colorSwatch5,
    Color.White,
    Color.Transparent,
    Color(0xFFE8F3F8),
    Color.White,
    Color.White,
    Color.Unspecified,
    Color(0x20CCD0D1),
    Color(0x40FFB74D),
    Color(0x80CCD0D1),
    Color(0x40CCD0D1),
    Color(0xFFF8F8F8),

    Color(0xFFE9F3F8),
    Color(0xFF515151),
    Color(0xFF212121),
    Color(0x24989898),
    Color(0x66989898),
    Color(0xFFF68900),
    Color(0xFFF68900),

    Color(0xFFECECEC),
    Color(0xFF212121),

    Color(0xFFFFFFFF),
    Color(0xFFF4F4F4),

    Color(0xFF888888),
    Color(0xFFE4E4E4),
    Color(0xFF000000),
    Color(0xFFBDBDBD),
    Color(0xFFE2E2E2),
    Color(0xFF000000),
    Color(0xFF8BC34A),
    Color(0xFF8BC34A),
    Color(0xFF000000),
    Color(0xFF3151A8),
    Color(0xFF4CAF50),
    Color(0xFFD2D2D2),
    Color(0x33CCD0D1),
    Color(0xFF54C371),

    Color(0xFF4EB769),
    Color(0xFFE8E8E8),
    Color(0xFFBDBDBD),
    Color(0xFF666666),

    ColorSwatches.colorSwatch1,
    ColorSwatches.colorSwatch3,
    Color(0xFFFFFFFF),
    Color(0xFF7ADFB1),
    Color(0xFF41D290),

    Color.White,

    // Resource ids.
    2131231298,
    2131231294,
    2131231296,
)

/**
 * Here the Material Colors is built through its constructor. All twelve slots are given in the
 * order primary, primaryVariant, secondary, secondaryVariant, background, surface, error,
 * onPrimary, onSecondary, onBackground, onSurface, onError, and false marks the palette as not
 * light.
 */
val darkColors = AppColors(
    Colors(
        ColorSwatches.colorSwatch1,
        ColorSwatches.colorSwatch1,
        ColorSwatches.colorSwatch1,
        ColorSwatches.colorSwatch1,
        Color(0xFF121212),
        Color(0xFF121212),
        Color(0xFFCF6679),
        Color.Black,
        Color.Black,
        Color.White,
        Color.White,
        Color.Black,
        false,
    ),
    ColorSwatches.colorSwatch6,
    ColorSwatches.colorSwatch6,
    Color.White,
    Color(0xFF333333),
    Color.White,
    Color(0xFF242424),
    Color(0xFF212121),
    Color(0xFF91C9C4),
    Color.White,
    Color.White.copy(alpha = 0.6f),
    Color(0xFF68DA85),
    Color.White,
    Color(0xFF333333),
    Color.White,
    Color.White.copy(alpha = 0.1f),
    Color.White,
    Color(0x40FFCB00),
    Color(0xFF2196F3),
    Color(0x30678EAD),
    Color.White,
    Color(0xB02196F3),
    Color(0xFFFFFFFF),
    Color(0x33FFEE58),
    Color(0xFFF9A825),
    Color(0xFF530D0D),
    Color(0xFFE53935),
    Color(0xFF414141),
    Color(0xFFFFFFFF),
    Color(0xFF2E3135),
    Color.White.copy(alpha = 0.06f),
    Color.Gray.copy(alpha = 0.1f),
    Color.Gray.copy(alpha = 0.5f),
    ColorSwatches.colorSwatch5,
    Color.Black,
    Color.White,
    Color.Transparent,
    Color(0xFF212733),
    Color(0xFF121212),
    Color(0xFF121212),
    Color.White,
    Color(0x20D2D5D6),
    Color(0x40F57C00),
    Color(0x80CCD0D1),
    Color(0x40CCD0D1),
    Color(0xFF333333),

    Color(0xCCF0F0F0),
    Color(0xFFAEAEAE),
    Color(0xFFDEDEDE),
    Color(0x33676767),
    Color(0x66676767),
    Color(0xFFF68900),
    Color(0xFFF68900),

    Color(0xFFB9B9B9),
    Color(0xFFB9B9B9),

    Color(0xFF303235),
    Color(0xFF333436),

    Color(0xFF9E9E9E),
    Color(0xFF4C4C4C),
    Color(0xFFFFFFFF),
    Color(0xFF757575),
    Color(0xFF545454),
    Color(0xFFFFFFFF),
    Color(0xFF4CAF50),
    Color(0xFF4CAF50),
    Color(0xFFFFFFFF),
    Color(0xFF5180E0),
    Color(0xFF66BB6A),
    Color(0xFF404040),
    Color(0x1CD3D5D6),
    Color(0xFF54C371),

    Color(0xFF4EB769),
    Color(0xFF383838),
    Color(0xFF999999),
    Color(0xFF666666),

    ColorSwatches.colorSwatch1,
    ColorSwatches.colorSwatch2,
    Color(0xFFFFFFFF),
    Color(0xFF7ADFB1),
    Color(0xFF41D290),

    Color.White,

    // Resource ids.
    2131231297,
    2131231293,
    2131231295,
)
