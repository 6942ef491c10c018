package base

import androidx.fragment.app.Fragment
import app.favorites3.Favorite
import app.ui.banner.ContentInsets
import hu.torsalor.menetrend.ui.main.MainActivity

/**
 * Base of every screen that MainActivity shows in its content frame. MainActivity keeps only
 * fragments of this type on its screen stack, and reaches the current one through these members:
 * the toolbar's favorite button, the window insets and a long press on Back.
 */
open class MapController : Fragment() {

    /** Whether the toolbar may offer to save this screen as a favorite; off unless a screen says so. */
    open fun supportsFavorites(): Boolean = false

    /** The favorite that stands for this screen as it is now; null where there is none. */
    open fun createFavorite(): Favorite? = null

    /** Asked by MainActivity before it offers or saves a favorite. */
    fun canFavorite(): Boolean = supportsFavorites()

    /** The favorite that MainActivity saves; null keeps it from saving anything. */
    fun getFavorite(): Favorite? = createFavorite()

    /**
     * The space taken by the toolbar, the banner and the system bars. MainActivity calls it
     * whenever these change; screens that draw under them pad their content here.
     */
    open fun applyInsets(insets: ContentInsets) {}

    /** A long press on Back; true when the screen used it, so that MainActivity gives feedback. */
    open fun onLongPress(): Boolean = false

    /** Back, offered to the screen first; true when it handled the press itself. */
    open fun onBackPressed(): Boolean = false

    /**
     * Called when the drawer's offline mode switch changes whether realtime data is shown, so a
     * screen can refresh what it shows about it; nothing to do for screens without realtime data.
     */
    open fun updateBanner() {}

    /**
     * Called when the date that the screen's times stand for has changed, so that a screen with
     * departures loads them again; it may come while the screen has no view.
     */
    open fun onDateChanged() {}

    /**
     * Shows the screen's help overlay through MainActivity's HelpManager, which shows each one
     * only once; nothing to do for screens without help.
     */
    open fun showHelp() {}

    /**
     * A resumed screen offers its help once its views are laid out, as the help's spotlights
     * anchor on them (the toolbar's menu items among them).
     */
    override fun onResume() {
        super.onResume()
        // Posted so the help runs after layout. isResumed is checked again because the screen may
        // have paused before the post ran.
        view?.post { if (isResumed) showHelp() }
    }

    /**
     * A screen that leaves the content frame (popped by Back or the navigation history, or
     * replaced) leaves MainActivity's screen stack too, and the one below becomes current again.
     * Screens destroyed with the activity stay: the saved stack restores them.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Only MainActivity keeps a screen stack; under any other host there is nothing to remove.
        val main = activity as? MainActivity ?: return
        // Stack entries are matched by the unique tag that the screen's arguments carry.
        val tag = arguments?.getString("unique_fragment_tag")
        // isRemoving is false when the activity itself is finishing or being recreated, so the
        // entry stays for the saved stack. updateScreenState runs only if an entry was removed.
        if (isRemoving && main.screenStack.removeAll { it.tag == tag }) main.updateScreenState()
    }
}
