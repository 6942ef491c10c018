package theming

/**
 * How one screen colours the main activity around it: window background, status and navigation
 * bars and toolbar, in a light and a dark form. MainActivity.applyTheme picks the form by the
 * theme's isLightTheme and keeps the style on the screen's back-stack entry, so that the
 * navigation history can list the screen by [title], or by its toolbar title when that is null.
 * FragmentBanner builds these for the screens.
 */
class BannerStyle(
    @JvmField val light: BannerColors,
    @JvmField val dark: BannerColors,
    @JvmField val title: CharSequence?
) {

    /**
     * One complete form of the style: light and dark each carry their own content, bar and toolbar
     * colours, and actionBar is the only part that may be null.
     */
    class BannerColors(
        @JvmField val content: ContentColors,
        @JvmField val statusBar: StatusBarColors,
        @JvmField val navBar: NavBarColors,
        @JvmField val actionBar: ActionBarStyle?
    ) {

        /** The window background behind the screen. */
        class ContentColors(@JvmField val color: Int)

        /**
         * [insetColor] is drawn over the status bar area (a shade over the toolbar colour), [color]
         * is the bar's own colour; [lightIcons] asks for dark icons on a light bar.
         */
        class StatusBarColors(
            @JvmField val insetColor: Int,
            @JvmField val color: Int,
            @JvmField val lightIcons: Boolean
        )

        /** As [StatusBarColors], for the navigation bar. */
        class NavBarColors(
            @JvmField val insetColor: Int,
            @JvmField val color: Int,
            @JvmField val lightIcons: Boolean
        )

        /**
         * The toolbar: its titles, background [color] (drawn as the toolbar gradient when
         * [gradient]) and the [tint] of its text and icons.
         */
        class ActionBarStyle(
            @JvmField val title: CharSequence?,
            @JvmField val subtitle: CharSequence?,
            @JvmField val color: Int,
            @JvmField val tint: Int,
            @JvmField val gradient: Boolean
        )
    }
}
