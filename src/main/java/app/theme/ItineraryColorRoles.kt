package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The highlighted CO2 amount in the CO2 details sheet: the itinerary's CO2 text colour, so the
 * figure reads the same there as on the itinerary.
 */
val AppColors.itineraryCO2ValueColor: Color get() = itineraryCO2TextColor
