/*
 * Tab that a drawer shortcut opens; ROUTES is the only tab.
 */
package app.home.region

internal enum class MainTab {
    ROUTES,
}
