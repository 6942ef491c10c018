/*
 * Holds eight fixed ARGB colors as shared constants; colorSwatch1 and colorSwatch4 are built from
 * the same value and so compare equal.
 */
package app.theme

import androidx.compose.ui.graphics.Color

object ColorSwatches {

    val colorSwatch1: Color = Color(0xFF2196F3)
    val colorSwatch2: Color = Color(0xFF4DABF5)
    val colorSwatch3: Color = Color(0xFF1976D2)
    val colorSwatch4: Color = Color(0xFF2196F3)
    val colorSwatch5: Color = Color(0xFF4CAF50)
    val colorSwatch6: Color = Color(0xFF00B396)
    val colorSwatch7: Color = Color(0xFF57A5CF)
    val colorSwatch8: Color = Color(0xFF2482BF)
}
