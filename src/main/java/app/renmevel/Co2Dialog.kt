/*
 * Builds the Compose body of the CO2 sheet: a leaf icon, two centered sentences and a close
 * button. The emitted and saved amounts from Co2Data are scaled to two decimals and formatted.
 * Each amount is then spliced into a string template whose brace placeholders become an inline
 * icon or a bold, colored amount. The caller supplies the close action, so this composable never
 * dismisses anything itself.
 */
package app.renmevel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.transit.data.Co2Data
import app.theme.AppTheme
import app.theme.localColors
import app.theme.itineraryCO2ValueColor
import kotlin.math.roundToInt
import hu.torsalor.menetrend.R

@Composable
fun Content(data: Co2Data, onCloseClick: () -> Unit) {
  AppTheme {
    Surface(
      shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp)
    ) {
      // Scrolls vertically so the text and the button stay reachable when the sheet is shorter
      // than its content.
      Column(
        modifier = Modifier
          .fillMaxWidth(1f)
          .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // Decorative icon with no content description, so accessibility services skip it.
        Icon(
          painter = painterResource(id = R.drawable.ic_leaf_big),
          contentDescription = null,
          modifier = Modifier
            .padding(24.dp, 24.dp, 24.dp, 12.dp)
            .size(72.dp),
          tint = localColors.current.itineraryCO2IconColor,
        )
        // Rounded to two decimals
        val co2Value1 = (data.emitted / 10.0).roundToInt() / 100.0
        // Uses the same scaling as the emitted value: saved 1234 gives 123.4, which rounds to 123
        // and then becomes 1.23, so the input is divided by 1000 and kept to two places.
        val co2Value2 = (data.saved / 10.0).roundToInt() / 100.0
        // Both amounts use the same format string, and only the number differs.
        val clearCarbon = stringResource(R.string.expected_carbon_co2, co2Value1)
        val communityCarbon = stringResource(R.string.expected_carbon_co2, co2Value2)
        // Placeholders in braces: {leaf} becomes the inline icon, {value} the highlighted amount
        val clearCarbonText = buildAnnotatedString {
          val template = stringResource(R.string.if_your_trip_does_not_give_you_clear_carbon)
          var last = 0
          // The pattern needs at least one character between the braces, so an empty {} is not
          // matched and stays as literal text.
          Regex("\\{[^\\}]+\\}").findAll(template).forEach { match ->
            if (last < match.range.first) {
              // Copies the literal text between the previous placeholder and this one.
              append(template.substring(last, match.range.first))
            }
            // Strips the braces: for {value} at range 5..11 this takes substring(6, 11), which
            // gives value.
            val key = template.substring(match.range.first + 1, match.range.last)
            // Keys other than leaf and value append nothing, yet last still moves past them, so
            // they vanish from the output.
            if (key == "leaf") {
              // The id must match the leaf key in the Text's inlineContent map. PLUS is the
              // alternate text used where the icon cannot be shown.
              appendInlineContent("leaf", "PLUS")
            } else if (key == "value") {
              withStyle(SpanStyle(color = localColors.current.itineraryCO2ValueColor, fontWeight = FontWeight.Bold)) {
                append(clearCarbon)
              }
            }
            // range.last is the closing brace, so resuming one position past it skips the brace.
            last = match.range.last + 1
          }
          // Appends any text after the final placeholder, or the whole template when it has no
          // placeholders.
          if (last < template.length) {
            append(template.substring(last))
          }
        }
        Text(text = clearCarbonText,
          modifier = Modifier.padding(24.dp, 12.dp, 24.dp, 12.dp),
          fontSize = 16.sp,
          lineHeight = 21.sp,
          textAlign = TextAlign.Center,
          inlineContent = mapOf("leaf" to InlineTextContent(Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.Center)) {
            Icon(painter = painterResource(id = R.drawable.ic_baseline_add_24),
              contentDescription = null,
              modifier = Modifier.size(LocalDensity.current.run { 16.sp.toDp() }),
              tint = localColors.current.itineraryCO2IconColor)
          }))
        // Applies the same template splicing as above to the second template, using the saved
        // amount.
        val communityCarbonText = buildAnnotatedString {
          val template = stringResource(R.string.if_your_trip_does_not_give_carbon_by_tft)
          var last = 0
          Regex("\\{[^\\}]+\\}").findAll(template).forEach { match ->
            if (last < match.range.first) {
              append(template.substring(last, match.range.first))
            }
            val key = template.substring(match.range.first + 1, match.range.last)
            if (key == "leaf") {
              appendInlineContent("leaf", "PLUS")
            } else if (key == "value") {
              withStyle(SpanStyle(color = localColors.current.itineraryCO2ValueColor, fontWeight = FontWeight.Bold)) {
                append(communityCarbon)
              }
            }
            last = match.range.last + 1
          }
          if (last < template.length) {
            append(template.substring(last))
          }
        }
        Text(text = communityCarbonText,
          modifier = Modifier.padding(24.dp, 12.dp, 24.dp, 12.dp),
          fontSize = 16.sp,
          lineHeight = 21.sp,
          textAlign = TextAlign.Center,
          inlineContent = mapOf("leaf" to InlineTextContent(Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.Center)) {
            Icon(painter = painterResource(id = R.drawable.ic_baseline_add_24),
              contentDescription = null,
              modifier = Modifier.size(LocalDensity.current.run { 16.sp.toDp() }),
              tint = localColors.current.itineraryCO2IconColor)
          }))
        // Full-width button at least 48dp tall that passes each tap to onCloseClick.
        Button(
          onClick = onCloseClick,
          modifier = Modifier
            .fillMaxWidth(1f)
            .padding(24.dp, 24.dp, 24.dp, 24.dp)
            .align(Alignment.CenterHorizontally)
            .heightIn(min = 48.dp),
          shape = RoundedCornerShape(16.dp),
          colors = ButtonDefaults.buttonColors(backgroundColor = localColors.current
            .mainSecondaryButtonColor,
            contentColor = localColors.current.mainSecondaryButtonTextColor),
        ) {
          // uppercase() without a locale argument converts with invariant rules, not the device
          // locale.
          Text(text = stringResource(R.string.layover_dialog_button).uppercase(),
            modifier = Modifier.padding(horizontal = 8.dp),
            fontSize = 15.sp,
            lineHeight = 19.sp,
            textAlign = TextAlign.Center)
        }
      }
    }
  }
}
