/*
 * Draws a single-line search box with a leading icon, a placeholder and a clear button. The caller
 * owns the text: edits go out through onValueChange and clearing goes through onClearClick. Focus
 * is tracked locally through onFocusChanged so the decoration can decide whether to show the clear
 * button, and when the field is already empty that button drops focus instead of clearing.
 */
package app.ads4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentColors
import hu.torsalor.menetrend.R

@Composable
internal fun searchField(value: String, onValueChange: (String) -> Unit, onClearClick: () -> Unit) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Holds the latest focus event; it stays null until the field reports its first focus change,
    // which reads as not focused.
    val focusState = remember { mutableStateOf<FocusState?>(null) }
    // The text style uses the same 15sp size and 19sp line height as the placeholder, so the hint
    // and typed text line up.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth(1f)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState.value = it },
        textStyle = TextStyle.Default.copy(
            color = MaterialTheme.colors.onSurface,
            fontSize = 15.sp,
            lineHeight = 19.sp,
        ),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .background(currentColors().mainSecondaryButtonColor, RoundedCornerShape(8.dp)),
            ) {
                // Leading icon loaded from a raw resource id, tinted at half the onSurface alpha
                // like the placeholder.
                Icon(
                    painter = painterResource(2131231191),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp).align(Alignment.CenterVertically),
                    tint = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                )
                // weight(1f) gives the text area all the width left over by the icons, keeping the
                // clear button pinned to the end of the row.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                ) {
                    // Placeholder drawn behind the input while it is empty
                    Text(
                        text = if (value.isEmpty()) stringResource(R.string.action_search) else "",
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                        fontSize = 15.sp,
                        lineHeight = 19.sp,
                    )
                    // Drawn after the placeholder, so the editable text sits on top of it inside
                    // the Box.
                    innerTextField()
                }
                // Clear button, shown while there is text or the field has focus
                if (value.isNotEmpty() || focusState.value?.isFocused == true) {
                    // One button serves two purposes, chosen by whether any text is present when
                    // it is clicked.
                    IconButton(
                        onClick = {
                            if (value.isNotEmpty()) {
                                // With text present, the caller decides how to clear; the field
                                // never changes the value itself.
                                onClearClick()
                            } else {
                                // The field is empty but focused: clearing focus makes the focus
                                // state unfocused, which hides this button on the next
                                // composition.
                                focusManager.clearFocus()
                            }
                        },
                        modifier = Modifier.align(Alignment.CenterVertically),
                    ) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                }
            }
        },
    )
}
