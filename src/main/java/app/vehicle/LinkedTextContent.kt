package app.vehicle

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails

// Fills the placeholders of the "more info" text: the link label and the inline icon.
@Composable
fun AnnotatedString.Builder.LinkedTextContent(vehicle: VehicleDetails, placeholder: String) {
    if (placeholder == "link") {
        // Only reached when the "more info" text is shown, which happens only while vehicle.details
        // is non-null, so the assertion holds here. The name wins over the url.
        vehicle.details!!.let { append((it.name ?: it.url).resolve(LocalContext.current)) }
    } else if (placeholder == "icon") {
        appendInlineContent("icon", "icon")
    } else {
        // Any other placeholder name is written out as literal text.
        append(placeholder)
    }
}
