/*
 * Singleton object giving a shared ColorUtils instance with no added members.
 */
package app.dispatch

import app.ui.ColorUtils

object SharedInstance : ColorUtils()
