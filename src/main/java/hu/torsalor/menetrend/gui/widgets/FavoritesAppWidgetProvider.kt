/*
 * Declares a widget provider that inherits all its behavior from BaseAppWidgetProvider without
 * overriding anything.
 */
package hu.torsalor.menetrend.gui.widgets

import widget.BaseAppWidgetProvider

class FavoritesAppWidgetProvider : BaseAppWidgetProvider()
