package favorites

import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.departure.BannerDelegate
import app.favorites2.FavoriteStore
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toBundle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import app.favorites.EditTouchCallback
import app.favorites2.FavoritesStore
import app.favorites3.CommonProperties
import app.favorites3.Favorite
import app.favorites3.FavoriteFolder
import app.favorites3.FolderFavorite
import app.favorites3.SeparatorFavorite
import app.feed.ids.StopId
import favorites3.ColorPickerDialogFragment
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.favorites3.StopFavorite
import app.ui3.StopFragment
import app.net.response.MapFeedUtils
import favorites3.FavoriteSettingsDialogFragment
import transit.model.Location
import java.time.Duration
import app.api.DateFormatUtils
import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The region's announcement banner (data config) at the top of the favorites list, the rule the
 * favorites' export and import rest on, and the list's edit mode as MainActivity shows it.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    @Test
    fun showsTheBannerAboveTheFavoritesAndADismissedOneStaysAwayForItsCooldown() {
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
        RegionInstallTest.installRegion("perth")

        val fragment = showFavorites()
        val list = fragment.binding!!.recyclerView
        val banner = list.findViewHolderForAdapterPosition(0) as BannerDelegate.BannerViewHolder
        assertEquals("New timetable from Monday", banner.binding.title.text.toString())

        banner.binding.dismissButton.performClick()
        // Once the banner is dismissed nothing is left, because the favorites are empty when this
        // test runs.
        assertEquals(0, fragment.adapter.itemCount)
        // A freshly built screen has no banner either, so the dismissal outlives the fragment.
        assertNull(showFavorites().banner)
    }

    /** A region's exported favorites are refused by another region and taken by their own. */
    @Test
    fun anImportFromAnotherRegionIsRefused() {
        val root = File(App.getInstance().filesDir, "favorites-test")
        val perth = File(root, "perth").apply { mkdirs(); resolve("root.json").writeText("{}") }
        val export = ByteArrayOutputStream()
        // exportTo and importFrom return 0 on success; importFrom otherwise returns a string
        // resource id.
        assertEquals(0, FavoriteStore(perth, "perth").exportTo(export))

        val szeged = File(root, "szeged")
        assertEquals(R.string.import_format_error, FavoriteStore(szeged, "szeged").importFrom(ByteArrayInputStream(export.toByteArray())))
        // A refused import writes nothing into the target folder.
        assertFalse(File(szeged, "root.json").exists())

        val perthAgain = File(root, "perth-again")
        assertEquals(0, FavoriteStore(perthAgain, "perth").importFrom(ByteArrayInputStream(export.toByteArray())))
        assertTrue(File(perthAgain, "root.json").exists())
    }

    private fun showFavorites(): FavoritesFragment = mainOnFavorites().second

    /** The edit mode tests leave the region's favorites empty, as the banner test finds them. */
    @After
    fun emptyTheFavorites() {
        // runCatching lets a test that never opened perth's store still finish without this
        // cleanup failing it.
        runCatching { rootFolder().let { it.removeItems(it.copyItems()) } }
    }

    /** MainActivity on the region's favorites, the root folder holding [favorites] (and nothing else). */
    private fun mainOnFavorites(vararg favorites: Favorite): Pair<MainActivity, FavoritesFragment> {
        BackendServer.shared()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        // perth is installed and made current before the activity is built, so MainActivity opens
        // on perth's favorites, as the cast below requires.
        App.getInstance().setCurrentRegionId("perth")
        DatabaseProvider.tryLoadDatabase("perth")
        val root = rootFolder()
        // Other tests share the region store, so the root folder is emptied before the given
        // favorites are added.
        root.removeItems(root.copyItems())
        favorites.forEach { root.addItem(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first fragment is committed only once the looper idles, and currentFragment is read
        // after that.
        ShadowLooper.idleMainLooper()
        return activity to activity.currentFragment as FavoritesFragment
    }

    private fun rootFolder(): FavoriteFolder = FavoritesStore.regionStore("perth").getFolder(0L, null)

    /**
     * A label row. Favorite's parser table is set up first, as loading a folder does: under
     * Robolectric a separator made first would set the table up halfway (its parser still null).
     */
    private fun label(name: String): Favorite {
        // The call only forces FavoriteFactory to initialise; its value is discarded.
        Favorite.FavoriteFactory.hashCode()
        return SeparatorFavorite(CommonProperties(name))
    }

    /** A saved stop of perth's timetable (loaded), with the ids and place that the stop board saves. */
    private fun stopFavorite(name: String): StopFavorite {
        val database = DatabaseProvider.getDatabase("perth")
        val stop = database.getStops().first { it.name == name }
        // Each array holds one entry for the single stop, in the same order.
        return StopFavorite(CommonProperties(), arrayListOf(stop.id), intArrayOf(stop.nativeId),
            arrayOf(MapFeedUtils.formatFeedId(database.feedId, stop.id)), arrayOf<Location>(stop))
    }

    private fun names(folder: FavoriteFolder) = folder.copyItems().map { it.commonProperties.name }

    /** The toolbar's edit action, as the user taps it. */
    private fun startEditing(activity: MainActivity) {
        val menu = activity.toolbar.menu as MenuBuilder
        // The edit item is found by its title, as the test looks it up by no id.
        val edit = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == activity.getString(R.string.edit) }
        menu.performItemAction(edit, 0)
        ShadowLooper.idleMainLooper()
    }

    /** An item of edit mode's action mode menu, tapped. */
    private fun action(fragment: FavoritesFragment, id: Int) {
        fragment.favoritesEditor.actionMode!!.menu.performIdentifierAction(id, 0)
        ShadowLooper.idleMainLooper()
    }

    /** Taps the list row of the favorite at [index] of the folder (the banner row is hidden). */
    private fun tapRow(fragment: FavoritesFragment, index: Int) {
        // Adapter positions equal folder indexes only because the banner row is hidden.
        fragment.binding!!.recyclerView.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /** Types [text] into the open input dialog and confirms it. */
    private fun answerInput(text: String?): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Searches the dialog's view tree depth first for its first EditText.
        fun find(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val input = find(dialog.window!!.decorView)!!
        // The text is read before setText, so the name the dialog suggested is what gets returned.
        val shown = input.text.toString()
        // With null the suggested text is confirmed unchanged.
        if (text != null) input.setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        return shown
    }

    /**
     * The toolbar's edit action starts edit mode with the drag handles shown; a tap selects a row
     * (and another unselects it) and is highlighted, select all takes every row and clear none; the
     * action mode's title counts them. Leaving edit mode hides the handles.
     */
    @Test
    fun theEditActionStartsEditModeWhereTapsSelectRows() {
        val (activity, fragment) = mainOnFavorites(label("A"), label("B"), label("C"))
        startEditing(activity)
        val editor = fragment.favoritesEditor
        assertTrue(editor.editing)
        // Row 0's holder is kept so its handle can still be checked after edit mode ends.
        val handle = fragment.binding!!.recyclerView.findViewHolderForAdapterPosition(0) as favorites2.ItemViewHolder
        assertEquals(View.VISIBLE, handle.getDragHandle().visibility)

        tapRow(fragment, 1)
        assertEquals(listOf("B"), editor.selectedItems.items.map { it.favorite.commonProperties.name })
        assertTrue(fragment.adapter.isHighlighted(1) && !fragment.adapter.isHighlighted(0))
        // The action mode's title counts the single selected row.
        assertEquals(activity.resources.getQuantityString(R.plurals.favorite_edit_delegate_01a, 1, 1), editor.actionMode!!.title)
        tapRow(fragment, 1)
        assertTrue(editor.selectedItems.items.isEmpty())

        action(fragment, R.id.action_select_all)
        assertEquals(3, editor.selectedItems.items.size)
        assertTrue(editor.actionMode!!.menu.findItem(R.id.action_clear_selection).isVisible)
        action(fragment, R.id.action_clear_selection)
        assertTrue(editor.selectedItems.items.isEmpty())
        // Clearing the selection also ends edit mode.
        assertFalse(editor.editing)
        assertEquals(View.GONE, handle.getDragHandle().visibility)
    }

    /** A row dragged onto another's place moves there, in the list and in the saved folder. */
    @Test
    fun aDraggedRowMovesInTheFolder() {
        val (activity, fragment) = mainOnFavorites(label("A"), label("B"), label("C"))
        startEditing(activity)
        val list = fragment.binding!!.recyclerView
        val callback = EditTouchCallback(fragment.favoritesEditor)
        // Moving row 0 onto row 2 takes A to the end, giving B, C, A.
        assertTrue(callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(2)!!))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("B", "C", "A"), names(rootFolder()))
        assertEquals(listOf("B", "C", "A"), fragment.adapter.items.items.map { it.favorite.commonProperties.name })
        // After clear the folder is read again, so the order found comes from what was saved.
        FavoritesStore.regionStore("perth").clear()
        assertEquals(listOf("B", "C", "A"), names(rootFolder()))
    }

    /** The colour action's picker colours the selected favorites with the swatch tapped. */
    @Test
    fun theColourPickerColoursTheSelectedFavorites() {
        val (activity, fragment) = mainOnFavorites(label("A"), label("B"))
        startEditing(activity)
        tapRow(fragment, 1)
        action(fragment, R.id.action_color_selected)
        val picker = fragment.childFragmentManager.findFragmentByTag("dialog") as ColorPickerDialogFragment
        val grid = picker.gridView
        // Taps the swatch at position 1 of the picker's grid.
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, grid.adapter.getItemId(1))
        ShadowLooper.idleMainLooper()

        // Only the selected B takes the swatch's colour; A keeps 0.
        assertEquals(listOf(0, -769226), rootFolder().copyItems().map { it.commonProperties.color })
        assertNull(fragment.childFragmentManager.findFragmentByTag("dialog"))
    }

    /**
     * Rename offers a saved stop's name (from the database) for a favorite without one, and the
     * row shows the new name; it asks nothing with no row or two rows selected.
     */
    @Test
    fun renameSuggestsTheStopNameAndRenamesTheRow() {
        val (activity, fragment) = mainOnFavorites(label("A"))
        // Opens the board of stop S1 and saves it from the menu. Back on the favorites it sits
        // after A, at index 1.
        MainActivity.switchToView(activity, MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S1")), null), null, false)
        ShadowLooper.idleMainLooper()
        shadowOf(activity).clickMenuItem(R.id.action_save_to_favorites)
        MainActivity.switchToView(activity, MainRoutes.FavoritesArgs("perth"), null, false)
        ShadowLooper.idleMainLooper()
        val favorites = activity.currentFragment as FavoritesFragment
        startEditing(activity)

        // Rename with no row selected, and then with two, only shows a toast and asks nothing.
        action(favorites, R.id.action_rename_selected)
        assertEquals(activity.getString(2131886815), ShadowToast.getTextOfLatestToast())
        action(favorites, R.id.action_select_all)
        action(favorites, R.id.action_rename_selected)
        assertEquals(activity.getString(2131887123), ShadowToast.getTextOfLatestToast())

        // Clearing the selection ends edit mode, so edit mode is started again before the single
        // tap.
        action(favorites, R.id.action_clear_selection)
        startEditing(activity)
        tapRow(favorites, 1)
        action(favorites, R.id.action_rename_selected)
        // With no name of its own, the saved stop is offered its database name.
        assertEquals("Central Station", answerInput("Home"))
        assertEquals("Home", rootFolder().copyItems()[1].commonProperties.name)
        val title = favorites.binding!!.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(screenText(title).contains("Home"))
    }

    /**
     * Delete takes the selected favorites out at once and the snackbar's undo puts them back in
     * their places; a selection holding a folder is asked about first and has no undo.
     */
    @Test
    fun deleteWithUndoRestoresTheOrderAndAFolderIsAskedAboutFirst() {
        val folder = FolderFavorite(CommonProperties("F"), 42L)
        val (activity, fragment) = mainOnFavorites(label("A"), label("B"), label("C"), folder)
        startEditing(activity)
        tapRow(fragment, 0)
        tapRow(fragment, 2)
        action(fragment, R.id.action_delete_selected)
        // Rows 0 and 2 (A and C) go at once, and the action mode ends.
        assertEquals(listOf("B", "F"), names(rootFolder()))
        assertEquals(2, fragment.adapter.items.size())
        assertNull(fragment.favoritesEditor.actionMode)

        // The snackbar's undo puts A and C back in their old places.
        activity.currentSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("A", "B", "C", "F"), names(rootFolder()))
        assertEquals(listOf("A", "B", "C", "F"), fragment.adapter.items.items.map { it.favorite.commonProperties.name })

        startEditing(activity)
        // Row 3 is folder F. Deleting it only opens a dialog, and nothing is removed until it is
        // confirmed.
        tapRow(fragment, 3)
        action(fragment, R.id.action_delete_selected)
        assertEquals(4, rootFolder().size())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("A", "B", "C"), names(rootFolder()))
    }

    /** Add folder makes a folder at the end, and move puts the selected favorites into it. */
    @Test
    fun aNewFolderTakesTheFavoritesMovedIntoIt() {
        val (activity, fragment) = mainOnFavorites(label("A"), label("B"))
        startEditing(activity)
        action(fragment, R.id.action_add_folder)
        answerInput("Work")
        action(fragment, R.id.action_add_item)
        answerInput("Evening")
        // Both new entries are added at the end, in the order they were made.
        assertEquals(listOf("A", "B", "Work", "Evening"), names(rootFolder()))

        tapRow(fragment, 0)
        action(fragment, R.id.action_move_selected)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The move dialog lists Work as its first target.
        assertEquals("Work", dialog.listView.adapter.getItem(0).toString())
        dialog.listView.performItemClick(null, 0, 0)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("B", "Work", "Evening"), names(rootFolder()))
        val work = rootFolder().copyItems()[1] as FolderFavorite
        // The folder's contents are read through the groupId stored in its new row.
        assertEquals(listOf("A"), names(FavoritesStore.regionStore("perth").getFolder(work.groupId, "Work")))
        assertEquals(3, fragment.adapter.items.size())
    }

    /** Opening a folder (a tap on its row) shows the folder, titled with its name, and its settings dialog. */
    @Test
    fun openingAFolderShowsItsSettingsDialog() {
        val (activity, fragment) = mainOnFavorites(FolderFavorite(CommonProperties("F"), 42L))
        assertNull(fragment.childFragmentManager.findFragmentByTag("favorite_settings"))
        tapRow(fragment, 0)
        ShadowLooper.idleMainLooper()

        val folder = activity.currentFragment as FavoritesFragment
        // The folder opens in a new FavoritesFragment whose view model holds id 42.
        assertEquals(42L, folder.viewModel!!.folderId)
        assertEquals("F", activity.supportActionBar!!.title)
        assertTrue(folder.childFragmentManager.findFragmentByTag("favorite_settings") is FavoriteSettingsDialogFragment)
    }

    /**
     * A saved stop's tap opens its board, which lists that stop's departures and knows it
     * is saved (its menu offers the removal).
     */
    @Test
    fun aSavedStopOpensItsBoard() {
        val (activity, root) = mainOnFavorites(FolderFavorite(CommonProperties("F"), 45L))
        val favorite = stopFavorite("River Park")
        FavoritesStore.regionStore("perth").getFolder(45L, "F").addItem(favorite)
        tapRow(root, 0)
        ShadowLooper.idleMainLooper()
        tapRow(activity.currentFragment as FavoritesFragment, 0)
        ShadowLooper.idleMainLooper()

        val board = activity.currentFragment as StopFragment
        assertEquals(favorite.stopIds, board.state!!.stopIds)
        // Departures load in the background, so this polls as settle does in the watcher test.
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (board.dataLoaded) break; Thread.sleep(50) }
        assertTrue(board.dataLoaded && board.adapter!!.departures.items.all { it.stop.id == favorite.stopIds.single() })
        assertTrue(activity.toolbar.menu.findItem(R.id.action_remove_from_favorites).isVisible)
    }

    /**
     * A folder's settings sheet exports the region's favorites to the file the save dialog
     * names; after a favorite is deleted, importing that file brings it back to the folder's list.
     */
    @Test
    fun anExportedFileImportedBringsADeletedFavoriteBack() {
        val (activity, root) = mainOnFavorites(FolderFavorite(CommonProperties("F"), 44L))
        FavoritesStore.regionStore("perth").getFolder(44L, "F").addItem(label("A"))
        tapRow(root, 0)
        ShadowLooper.idleMainLooper()
        val folder = activity.currentFragment as FavoritesFragment
        val file = kotlin.io.path.createTempDirectory().resolve("favorites.zip").toFile()
        val uri = Uri.fromFile(file)
        // the file's streams as the document provider would give them (Robolectric's own file descriptors need java.io opened)
        shadowOf(activity.contentResolver).registerOutputStreamSupplier(uri) { file.outputStream() }
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        fun tapInSheet(button: Int, pickerAction: String) {
            val sheet = folder.childFragmentManager.findFragmentByTag("favorite_settings") as FavoriteSettingsDialogFragment
            sheet.requireView().findViewById<View>(button)!!.performClick()
            ShadowLooper.idleMainLooper()
            // The sheet's button starts a document picker. Its result is fed back with the file's
            // uri, so the export or import uses that file.
            val picker = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(pickerAction, picker.action)
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
            ShadowLooper.idleMainLooper()
        }
        tapInSheet(R.id.positiveButton, Intent.ACTION_CREATE_DOCUMENT)
        // The export wrote something to the file.
        assertTrue(file.length() > 0)

        startEditing(activity)
        tapRow(folder, 0)
        action(folder, R.id.action_delete_selected)
        assertEquals(0, folder.adapter.items.size())

        // The settings sheet is shown again to reach its import button.
        folder.showSettingsDialog()
        ShadowLooper.idleMainLooper()
        tapInSheet(R.id.negativeButton, Intent.ACTION_OPEN_DOCUMENT)
        assertEquals(listOf("A"), folder.adapter.items.items.map { it.favorite.commonProperties.name })
        assertEquals(listOf("A"), names(FavoritesStore.regionStore("perth").getFolder(44L, "F")))
    }

    /** The first favorites screen opens the drawer by itself a moment after it lists; the next one doesn't. */
    @Test
    fun theDrawerHintShowsOnce() {
        val (activity, _) = mainOnFavorites()
        // The drawer opens a moment after the list shows, so one second of looper time is run
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val drawer = activity.drawerController!!
        // the drawer's slide ends on the next frame drawn
        drawer.drawerLayout.computeScroll()
        ShadowLooper.idleMainLooper()
        assertTrue(drawer.drawerLayout.isDrawerOpen(drawer.drawerComposeView))

        // A second MainActivity runs the same delay, and its drawer stays shut because the hint
        // has already been shown.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().drawerController!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        again.drawerLayout.computeScroll()
        assertFalse(again.drawerLayout.isDrawerVisible(again.drawerComposeView))
    }

    /** A pull on the list asks for the favorites' departures again, and the spinner goes once they are asked for. */
    @Test
    fun aPullRefreshesTheDepartures() {
        val server = BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
        RegionInstallTest.installRegion("perth")
        DatabaseProvider.loadDatabase("perth")
        val (_, fragment) = mainOnFavorites(stopFavorite("Central Station"))
        // Counts only the departure requests made for stops.
        fun asked() = server.requests("regions/").count { "arrivals-and-departures-for-stop" in it.subPath }
        fun waitAsked(n: Int): Int {
            for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (asked() >= n) break; Thread.sleep(50) }
            return asked()
        }
        val first = waitAsked(1)
        // Listing the saved stop already asked for its departures at least once.
        assertTrue(first >= 1)

        // the user's pull: the layout shows its spinner and tells its listener
        val refresh = fragment.binding!!.refreshLayout
        refresh.isRefreshing = true
        // The listener is private, so it is read by reflection and called as a real pull would
        // call it. This breaks if the library renames the field.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        assertEquals(first + 1, waitAsked(first + 1))
        // The spinner is turned off once the new request has been made.
        assertFalse(refresh.isRefreshing)
    }

    /**
     * Relative times, ticked in a folder's settings dialog, show its favorites' departures as
     * minutes from now instead of clock times.
     */
    @Test
    fun relativeTimesShowTheDeparturesAsMinutesFromNow() {
        val (activity, fragment) = mainOnFavorites(FolderFavorite(CommonProperties("F"), 43L))
        FavoritesStore.regionStore("perth").getFolder(43L, "F").addItem(stopFavorite("Central Station"))
        tapRow(fragment, 0)
        ShadowLooper.idleMainLooper()
        val folder = activity.currentFragment as FavoritesFragment
        fun details(): String = screenText(folder.binding!!.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView)
        // Waits until the "..." placeholder is gone, that is, until the departures have been
        // filled in.
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (!details().contains("...")) break; Thread.sleep(50) }

        // A clock time such as 08:15.
        val clockTime = Regex("\\d\\d:\\d\\d")
        val before = details()

        val sheet = folder.childFragmentManager.findFragmentByTag("favorite_settings") as FavoriteSettingsDialogFragment
        // The dialog's checkbox turns relative times on.
        sheet.requireView().findViewById<View>(R.id.checkbox)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(folder.favoriteDetailsFormatter.relativeTimes)
        val shown = details()
        // With relative times on, no clock time may remain in the row.
        assertFalse(shown, clockTime.containsMatchIn(shown))
        // (the data set's Central Station has no departure in the next 21 hours at some times of the week)
        if (clockTime.containsMatchIn(before)) assertTrue(shown, shown.contains(" " + DateFormatUtils.minutesSuffix))
    }

    /**
     * Joins the text of every TextView under the view, depth first, each followed by a newline.
     */
    private fun screenText(view: View): String =
        if (view is android.widget.TextView) view.text.toString() + "\n"
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { screenText(g.getChildAt(it)) } } ?: ""
}
