/*
 * A labelled text whose text is mutable; equality is by identity.
 */
package app.model3

import androidx.annotation.StringRes

class TextItem (@StringRes val labelRes: Int, var text: String)
