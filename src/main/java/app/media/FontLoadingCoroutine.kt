/*
 * Changes each font of the composition in place by assigning font.typeface and returns nothing.
 * The two try blocks handle failures separately: a failed asset load moves on to the next font,
 * while a failure in the styling step leaves that font's typeface as it was.
 */
package app.media

import android.content.Context
import android.graphics.Typeface
import app.lottie.LottieComposition

/**
 * 从 assets 目录加载字体，路径为 fontAssetsFolder + 字体族名 + fontFileExtension，
 * 并根据字体样式名中的 "Italic" / "Bold" 设置字形样式。
 * 无法加载的字体将被跳过。
 */
fun loadFontsFromAssets(composition: LottieComposition, assets: Context, fontAssetsFolder: String?, fontFileExtension: String?) {
    for (font in composition.fonts.values) {
        // Holds the font's style name, not its family; the family is used only to build the asset
        // path.
        val familyName: String = font.style
        val tf: Typeface
        try {
            tf = Typeface.createFromAsset(assets.assets, fontAssetsFolder + font.family + fontFileExtension)
        } catch (e : java.lang.Exception ){
            // 找不到字体文件时跳过该字体
            continue
        }
        try {
            var style = Typeface.NORMAL
            // Both checks are case-sensitive, so "BoldItalic" gives BOLD_ITALIC while "bold" stays
            // NORMAL.
            val isItalic = familyName.contains("Italic", ignoreCase = false)
            val isBold = familyName.contains("Bold", ignoreCase = false)
            if (isItalic && isBold) {
                style = Typeface.BOLD_ITALIC
            } else if (isItalic) {
                style = Typeface.ITALIC
            } else if (isBold) {
                style = Typeface.BOLD
            }
            // Derives a new Typeface only when the loaded face's own style differs; otherwise the
            // loaded face is reused.
            if (tf.style != style) {
                font.typeface = Typeface.create(tf, style)
            } else {
                font.typeface = tf
            }
        } catch (e: Exception) {
            // 设置样式失败时忽略
        }
    }
}
