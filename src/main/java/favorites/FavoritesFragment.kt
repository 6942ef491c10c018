package favorites

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.delegate.DelegationAdapter
import adapter.items.ItemAdapter
import adapter.items.LegendHolder
import adapter.items.SectionItems
import app.billing.BillingManager
import app.billing.ProLevel
import app.departure.BannerDelegate
import app.favorites.EditTouchCallback
import app.favorites.FavoriteEditDelegate
import app.favorites.RegionDataLoader
import app.favorites2.FavoriteMapper
import app.favorites2.FavoritesStore
import app.favorites3.FolderFavorite
import app.diff.RouteItemDiffCallback
import app.ui.banner.FragmentBanner
import app.listeners.RouteListener
import base.MapController
import config.ConfigManager
import favorites2.FavoriteItemAdapter
import favorites3.ColorPickerDialogFragment
import favorites3.FavoriteSettingsDialogFragment
import androidx.core.os.bundleOf
import layouts.ListScreenViews
import favorites2.IconItemAdapter
import favorites2.LabelItemAdapter
import favoritesdata.FavoriteItem
import favoritesdata.WrappedFavorites
import formatters.FavoriteDetailsFormatter
import formatters.FavoriteTitleFormatter
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.BannerConfig
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute
import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView
import ralreno.HighlightItemDecoration

/**
 * The FAVORITES screen, the main screen's first: the favorites of the region (or of one folder of
 * it) that its arguments name, listed through the favorites item adapters. A folder opens as a new
 * FAVORITES screen, so Back returns to the parent; any other favorite opens the screen that
 * FavoriteMapper maps it to. While the screen is started, the favorites'
 * departures (or best trip) are asked for and kept up to date by the list's RegionFavoritesUpdater.
 * The toolbar's edit action starts edit mode (FavoriteEditDelegate): rows are selected by a tap
 * and dragged by their handle, and the action mode's menu moves, colours, renames and deletes them.
 */
class FavoritesFragment : MapController(), RouteListener, WrappedFavorites.FavoritesListener,
    ColorPickerDialogFragment.ColorSelectedListener, FavoriteSettingsDialogFragment.Listener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while no view exists.
     */
    @JvmField var binding: ListScreenViews? = null
    /**
     * Created in onCreateView; the launchers and callbacks return early while it is still null.
     */
    @JvmField var viewModel: FavoritesViewModel? = null
    /** The listed favorites with their live state; this screen listens to them while its view lives. */
    @JvmField var favoritesState: WrappedFavorites? = null
    lateinit var adapter: FavoritesAdapter
    /** Builds the rows' details line; DetailsBinder switches it between clock times and minutes from now. */
    lateinit var favoriteDetailsFormatter: FavoriteDetailsFormatter
    /** Edit mode: the selection, its action mode and the drag that reorders the rows. */
    @JvmField val favoritesEditor = FavoriteEditDelegate(this, this)

    /**
     * The region's announcement banner while the list shows it, else null; the banner's details
     * and dismiss buttons (ActionClickListener, ClickActionListener) read it.
     */
    @JvmField var banner: BannerConfig? = null

    /** Export: the system's save dialog names the file that takes the region's favorites archive. */
    private val exportLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { uri ->
        val model = viewModel
        // A cancelled save dialog gives a null uri, and nothing is written then.
        if (uri == null || model == null) return@registerForActivityResult
        // use closes the stream even when the export throws.
        val result = requireContext().contentResolver.openOutputStream(uri)!!.use { FavoritesStore.regionStore(model.regionId).exportTo(it) }
        // A non-zero result is the string resource of the failure; 0 means the archive was
        // written.
        if (result != 0) Toast.makeText(requireContext(), result, Toast.LENGTH_LONG).show()
    }

    /**
     * Import: the system's file picker names an archive that replaces the region's favorites; the
     * folder is read again from it, or the store's refusal (another region's archive, an old or
     * broken one) is shown.
     */
    private val importLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val model = viewModel
        // A cancelled picker gives a null uri and leaves the favorites as they were.
        if (uri == null || model == null) return@registerForActivityResult
        val result = RegionDataLoader(model.regionId, this).load(requireContext().contentResolver.openInputStream(uri)!!)
        // On 0 the folder is read again, so the list shows the imported favorites.
        if (result != 0) Toast.makeText(requireContext(), result, Toast.LENGTH_LONG).show() else reloadFavorites()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // FavoritesArgs names the region's root folder; FolderArgs one folder of it.
        val (folderId, regionId, folderName) = when (val route = requireArguments().toMainRoute()) {
            is MainRoutes.FolderArgs -> Triple(route.folderId, route.regionId, route.folderName)
            else -> Triple(0L, (route as MainRoutes.FavoritesArgs).regionId, null)
        }
        // The initializer runs only when this fragment holds no model yet, so a rebuilt view keeps
        // the same model.
        val model = ViewModelProvider(this, viewModelFactory {
            initializer { FavoritesViewModel(folderId, regionId, folderName) }
        })[FavoritesViewModel::class.java]
        viewModel = model
        // Loaded first, because the title formatter and the editor take it from getDatabase below.
        DatabaseProvider.tryLoadDatabase(regionId)
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.fragment_favorites, container, false)
        val binding = ListScreenViews.bind(view)
        this.binding = binding
        val titleFormatter = FavoriteTitleFormatter()
        titleFormatter.database = DatabaseProvider.getDatabase(regionId)
        titleFormatter.context = view.context
        val detailsFormatter = FavoriteDetailsFormatter()
        detailsFormatter.context = view.context
        detailsFormatter.colors = detailsColors(view.context)
        favoriteDetailsFormatter = detailsFormatter
        adapter = FavoritesAdapter(regionId, titleFormatter, detailsFormatter)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
        favoritesEditor.database = DatabaseProvider.getDatabase(regionId)
        // The selection is drawn behind its rows; the editor redraws the list when it changes.
        binding.recyclerView.addItemDecoration(HighlightItemDecoration(view.context))
        // The layout's list must be a ClippingRecyclerView, because the editor needs that type.
        favoritesEditor.recyclerView = binding.recyclerView as ClippingRecyclerView
        // The touch helper's callbacks go to the editor, which keeps the helper so it can start
        // drags.
        val touchHelper = ItemTouchHelper(EditTouchCallback(favoritesEditor))
        touchHelper.attachToRecyclerView(binding.recyclerView)
        favoritesEditor.touchHelper = touchHelper

        // Read once for each view, so a banner whose window opens while the screen is shown
        // appears only with the next view.
        banner = announcementBanner(regionId)
        banner?.let { adapter.bannerItem.showItem(it) }

        // Folder id 0 is the region's root folder, which has its own empty text.
        binding.emptyText.setText(if (folderId == 0L) R.string.fav_edit_root_empty else R.string.fav_edit_folder_empty)
        // FavoritesObserver lists each folder state the view model loads (and listens to its
        // favorites); once the screen has started, their departures are asked for.
        val favoritesObserver = FavoritesObserver(0, this)
        model.state.observe(viewLifecycleOwner) {
            favoritesObserver.invoke(it)
            // The state can arrive after onStart, which found no favorites and started nothing;
            // this starts them then.
            if (isStarted()) startUpdates()
        }
        // A pull on the list reads the folder again, which asks for every departure anew.
        val refreshObserver = RefreshBinder(this)
        model.refreshing.observe(viewLifecycleOwner) { refreshObserver.invoke(it) }
        // A pull reads the folder again rather than only refreshing departures.
        binding.refreshLayout.setOnRefreshListener { reloadFavorites() }
        val detailsObserver = DetailsBinder(0, this)
        model.relativeTimes.observe(viewLifecycleOwner) {
            // The rows' details kept so far were written in the other mode.
            favoritesState?.items?.forEach { item -> item.title = null }
            detailsObserver.invoke(it)
        }
        // Called after the observers are attached, so the first state is listed.
        model.load()
        return view
    }

    /**
     * Reads the folder again (an undo put back removed favorites, or the list was pulled) and
     * lists it in place of the favorites shown; while the screen is started their departures are
     * asked for again.
     */
    fun reloadFavorites() {
        val model = viewModel ?: return
        // The old list's requests and repeats stop before the read, so none of them reach the
        // replaced favorites.
        favoritesState?.let {
            it.scheduled = false
            it.regionUpdater.cancelAll()
            it.regionUpdater.handler.removeMessages(1)
        }
        model.load()
    }

    private fun isStarted() = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)

    /** The empty text shows while the list has no favorites. */
    fun updateViewState() {
        val favorites = favoritesState ?: return
        // While no favorites have loaded, the empty text is left as it is.
        binding?.emptyText?.visibility = if (favorites.items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Edit is the only menu entry; it stays in the toolbar while there is room.
        menu.add(R.string.edit).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM).setOnMenuItemClickListener {
            favoritesEditor.startActionMode()
            true
        }
    }

    /** A colour picked in edit mode's colour dialog (shown as this screen's child). */
    override fun onColorSelected(color: Int) {
        favoritesEditor.onColorSelected(color)
    }

    /** The toolbar shows the folder's name; the region's root folder is the app's own screen. */
    fun updateTitle() {
        val model = viewModel ?: return
        FragmentBanner(this).showTitle(model.folderName ?: getString(R.string.app_name))
    }

    /**
     * The folder's settings as a bottom sheet over its list, once for each opening of the folder:
     * relative departure times, and the export and import of the region's whole favorites.
     */
    fun showSettingsDialog() {
        val model = viewModel ?: return
        model.isFavoriteFolder = false
        val dialog = FavoriteSettingsDialogFragment()
        // A model with no relative-times value yet opens the dialog unchecked.
        dialog.arguments = bundleOf("relative_times_checked" to (model.relativeTimes.value == true),
            "export_import_enabled" to true)
        dialog.show(childFragmentManager, "favorite_settings")
    }

    /** The settings dialog's relative times: the rows' departures show as minutes from now, or as times. */
    override fun onRelativeTimesChanged(relative: Boolean) {
        // The relativeTimes observer then clears the kept details and binds the rows again.
        viewModel?.relativeTimes?.value = relative
    }

    /** The settings dialog's export: the archive is written to the file the user names. */
    override fun onExportClicked() {
        // Only a suggested name; the user may change it in the save dialog.
        exportLauncher.launch("favorites.zip")
    }

    /** The settings dialog's import: the user picks the archive to read. */
    override fun onImportClicked() {
        // Any file type can be picked; the store refuses what is not a favorites archive.
        importLauncher.launch(arrayOf("*/*"))
    }

    override fun onStart() {
        super.onStart()
        startUpdates()
    }

    /** The listed favorites' departures are kept up to date while the screen is started. */
    private fun startUpdates() {
        // With no favorites loaded yet, the state observer starts them when they arrive.
        val favorites = favoritesState ?: return
        favorites.scheduled = true
        // The planner settings are read once; later starts send every favorite's request again.
        val updater = favorites.regionUpdater
        if (updater.initialized) updater.requeuePending() else updater.initPlanner()
    }

    override fun onStop() {
        super.onStop()
        val favorites = favoritesState ?: return
        // While stopped, no requests are sent and none are repeated until onStart.
        favorites.scheduled = false
        favorites.regionUpdater.cancelAll()
        // Drops the 15-second repeats until the screen starts again.
        favorites.regionUpdater.handler.removeMessages(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Edit mode ends with the view, since its selection refers to rows that are going away.
        favoritesEditor.actionMode?.finish()
        favoritesEditor.selectionState = null
        // Stops list callbacks from reaching a screen with no view; the next view builds a new
        // state.
        favoritesState?.removeListener(this)
        favoritesState = null
        binding = null
    }

    /** Items were removed from the list: it is shown again as it stands. */
    override fun onChanged() {
        val favorites = favoritesState ?: return
        // A snapshot, so later changes to favorites.items don't alter the list the adapter holds.
        adapter.items.setItems(favorites.items.toList())
        updateViewState()
    }

    /** One row's state changed (new departures, a stale time): only that part of it is bound again. */
    override fun onPayloadChanged(index: Int, payload: String) {
        // Only the favorites section is notified; its parent turns the index into the adapter
        // position.
        adapter.items.getParent()?.onItemRangeChanged(adapter.items, index, 1, payload)
    }

    override fun onClick(favoriteItem: FavoriteItem) {
        // In edit mode a tap selects or unselects the row.
        if (favoritesEditor.editing) {
            favoritesEditor.selectedItems.toggle(favoriteItem)
            return
        }
        val model = viewModel ?: return
        val favorite = favoriteItem.favorite
        if (favorite is FolderFavorite) {
            // A folder opens as a new screen with its own id and name, so Back returns to this
            // one.
            MainActivity.switchToView(requireActivity(), MainRoutes.FolderArgs(favorite.groupId, model.regionId, favorite.base.name), null, false)
        } else {
            // As from a widget: the screen the favorite maps to, which knows it is this saved favorite.
            FavoriteMapper.toListItem(model.regionId, favorite)?.let { route ->
                MainActivity.switchToView(requireActivity(), route, bundleOf("favorite_group" to model.folderId, "favorite_id" to favorite.commonProperties.id), false)
            }
        }
    }

    /**
     * Returning false leaves the long press unhandled here.
     */
    override fun onLongClick(favoriteItem: FavoriteItem): Boolean = false

    /**
     * The region's announcement banner if it passes the filters the main screen's announcement
     * overlay has: its time window (in seconds, 0 leaving that end open), the app and Android
     * version ranges, the app editions and subscription SKUs, and the cooldown (in seconds) since
     * it was last dismissed.
     */
    private fun announcementBanner(regionId: String): BannerConfig? {
        val banner = ConfigManager.getDataConfig().findRegion(regionId).announcementBanner ?: return null
        // In seconds, like the banner's timestamps: for example, a begin of 1000 and an end of 0
        // show it from second 1000 with no end.
        val now = System.currentTimeMillis() / 1000
        if (banner.beginTimestamp != 0L && now < banner.beginTimestamp) return null
        if (banner.endTimestamp != 0L && now > banner.endTimestamp) return null
        if (banner.minAppVersion != null && 12957 < banner.minAppVersion) return null
        if (banner.maxAppVersion != null && 12957 > banner.maxAppVersion) return null
        if (banner.minAndroidVersion != null && Build.VERSION.SDK_INT < banner.minAndroidVersion) return null
        if (banner.maxAndroidVersion != null && Build.VERSION.SDK_INT > banner.maxAndroidVersion) return null
        val level = BillingManager.currentProLevel
        // Blank editions match every level; otherwise the level's shortName must be in the comma
        // list, with spaces trimmed, so "a, b" matches a or b.
        if (!banner.appEditions.isNullOrBlank() && banner.appEditions.split(",").none { it.trim() == level.shortName }) return null
        // As for the overlay, the SKU list only applies to a subscriber or a user without the ad-free tier.
        val sku = BillingManager.proSku
        // A null sku equals no listed entry, so a SKU list hides the banner from a non-subscriber
        // without the tier.
        if ((sku != null || !level.includesTier(ProLevel.AD_FREE)) && !banner.subscriptionSkus.isNullOrBlank()
            && banner.subscriptionSkus.split(",").none { it.trim() == sku }) return null
        // This is 0 when the banner was never dismissed, which is far before any cooldown window.
        val lastDismissed = App.getInstance().prefs.getLong(0L, "announcement_banner_last_shown_" + banner.token)
        // For example, a cooldown of 86400 hides the banner for 24 hours after the last dismissal.
        if (lastDismissed > System.currentTimeMillis() - banner.cooldown * 1000L) return null
        return banner
    }

    /** A row's departures go stale at [timeMillis]: the list refreshes its details then. */
    override fun onTimeChanged(favoriteItem: FavoriteItem, timeMillis: Long) {
        favoritesState?.scheduleNextUpdate(timeMillis)
    }

    /**
     * The colours of a favorite's details line, from the theme: the timetable's line, stop, time,
     * delay and reference colours as the departure rows use them, then the primary and secondary
     * text colours (the trip summary is drawn in the secondary one).
     */
    private fun detailsColors(context: Context): IntArray {
        // The indices run 0 to 6 in this order; each default is used when the theme lacks that
        // attribute.
        val a = context.obtainStyledAttributes(intArrayOf(R.attr.timetableLine, R.attr.timetableStop, R.attr.timetableTime,
            R.attr.timetableDelay, R.attr.timetableReference, android.R.attr.textColorPrimary, android.R.attr.textColorSecondary))
        val colors = intArrayOf(a.getColor(0, 0xFF999999.toInt()), a.getColor(1, 0xFFCCCCCC.toInt()), a.getColor(2, 0xFF80A0FF.toInt()),
            a.getColor(3, 0xFF43A047.toInt()), a.getColor(4, 0xFFE53935.toInt()), a.getColor(5, 0xFF000000.toInt()), a.getColor(6, 0xFF999999.toInt()))
        // The colours are copied out before the TypedArray is recycled, and it must not be read
        // after.
        a.recycle()
        return colors
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}

    /**
     * The region's banner row (hidden while there is none) above all favorites in one section; the
     * delegates are banner, label, icon and favorite rows.
     */
    inner class FavoritesAdapter(regionId: String, titleFormatter: FavoriteTitleFormatter, detailsFormatter: FavoriteDetailsFormatter) : DelegationAdapter<ItemAdapter<Any>>(),
        HighlightItemDecoration.HighlightAdapter {
        /** Dismissing the banner hides this row. */
        @JvmField val bannerItem = LegendHolder<BannerConfig>()
        @JvmField val items = SectionItems<FavoriteItem>()
        /** A folder read again lists its favorites anew (a row is the same only as the same item). */
        @JvmField val diffHelper = RouteItemDiffCallback()
        private val rowAdapters = listOf(LabelItemAdapter(this@FavoritesFragment), IconItemAdapter(this@FavoritesFragment),
            FavoriteItemAdapter(this@FavoritesFragment, regionId, titleFormatter, detailsFormatter))

        init {
            // The banner comes before the favorites, so their adapter positions start after it.
            collection = ItemAdapter<Any>().also { it.add(bannerItem); it.add(items) }
            // Each delegate claims its own kind of row: the banner, then label, icon and favorite
            // rows.
            addDelegate(BannerDelegate(this@FavoritesFragment))
            rowAdapters.forEach { addDelegate(it) }
        }

        /** In edit mode, the selected favorites' rows. */
        override fun isHighlighted(position: Int): Boolean {
            // Position minus the section's start: with the section at 1, position 3 is favorite 2,
            // and the banner's position gives a negative index with no highlight.
            val index = position - collection!!.indexOf(items)
            return favoritesEditor.editing && index in 0 until items.size() && items[index] in favoritesEditor.selectedItems.items
        }

        /** Edit mode began or ended: the rows show or hide their drag handles. */
        fun updateEditMode() {
            rowAdapters.forEach { it.editMode = favoritesEditor.editing }
            // The payload lets rows bind only their edit-mode parts instead of the whole row.
            items.notifyItemRangeChanged(0, items.size(), "PAYLOAD_UPDATE_EDIT_MODE")
        }
    }
}
