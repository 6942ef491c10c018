/*
 * Appends a looked-up string to the styled text builder, and skips this when the builder is
 * unchanged and the composer can skip.
 */
package app.ui.anim

import app.compose.runtime.Composer
import strings.StringLookup
import text.StyledText

/** Appends the link label to the builder passed by TextWithLinks. */
object TextWithLinksContent : (Any?, Any?, Any?, Any?) -> Any? {

  override fun invoke(builderArg: Any?, textArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
    val builder = builderArg as StyledText.Builder
    textArg as String
    val composer = composerArg as Composer
    val changed = (changedArg as Number).toInt()
    // If bits 6 hold no state for the builder, the builder is compared (by instance when bit 8 is
    // set), and the result is 4 if it changed or 2 if not.
    val dirty = if ((changed and 6) == 0) {
      changed or (if (if ((changed and 8) == 0) composer.changed(builder) else composer.changedInstance(builder)) 4 else 2)
    } else {
      changed
    }
    if ((dirty and 0x83) == 130 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      builder.append(StringLookup.get(2131886997, composer))
    }
    return Unit
  }
}
