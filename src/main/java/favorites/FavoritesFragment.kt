package favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.delegate.DelegationAdapter
import adapter.items.ItemAdapter
import adapter.items.LegendHolder
import adapter.items.SectionItems
import app.actions.WidgetConfigBinding
import app.departure.BannerDelegate
import app.favorites3.FolderFavorite
import app.listeners.RouteListener
import base.MapController
import favorites2.FavoriteItemAdapter
import favorites2.IconItemAdapter
import favorites2.LabelItemAdapter
import favoritesdata.FavoriteItem
import formatters.FavoriteTitleFormatter
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.BannerConfig
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute

/**
 * The FAVORITES screen, the main screen's first: the favorites of the region (or of one folder of
 * it) that its arguments name, listed through the favorites item adapters. A folder opens as a new
 * FAVORITES screen, so Back returns to the parent.
 */
class FavoritesFragment : MapController(), RouteListener {

    @JvmField var binding: WidgetConfigBinding? = null
    @JvmField var viewModel: FavoritesViewModel? = null
    lateinit var adapter: FavoritesAdapter

    /** The region announcement banner shown above the favorites, if any; its buttons read it. */
    @JvmField var banner: BannerConfig? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // FavoritesArgs names the region's root folder; FolderArgs one folder of it.
        val (folderId, regionId, folderName) = when (val route = requireArguments().toMainRoute()) {
            is MainRoutes.FolderArgs -> Triple(route.folderId, route.regionId, route.folderName)
            else -> Triple(0L, (route as MainRoutes.FavoritesArgs).regionId, null)
        }
        val model = ViewModelProvider(this, viewModelFactory {
            initializer { FavoritesViewModel(folderId, regionId, folderName) }
        })[FavoritesViewModel::class.java]
        viewModel = model
        DatabaseProvider.tryLoadDatabase(regionId)

        val view = inflater.inflate(R.layout.fragment_widget_config, container, false)
        val binding = WidgetConfigBinding.bind(view)
        this.binding = binding
        val titleFormatter = FavoriteTitleFormatter()
        titleFormatter.database = DatabaseProvider.getDatabase(regionId)
        titleFormatter.context = view.context
        adapter = FavoritesAdapter(regionId, titleFormatter)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter

        val items = model.loadItems()
        adapter.items.setItems(items)
        binding.emptyText.setText(if (folderId == 0L) R.string.fav_edit_root_empty else R.string.fav_edit_folder_empty)
        binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onClick(favoriteItem: FavoriteItem) {
        val model = viewModel ?: return
        val favorite = favoriteItem.favorite
        if (favorite is FolderFavorite) {
            MainActivity.switchToView(requireActivity(), MainRoutes.FolderArgs(favorite.groupId, model.regionId, favorite.base.name), null, false)
        }
    }

    override fun onLongClick(favoriteItem: FavoriteItem): Boolean = false

    override fun onTimeChanged(favoriteItem: FavoriteItem, timeMillis: Long) {}

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {}

    /** All favorites in one section; the delegates are label, icon and favorite rows. */
    inner class FavoritesAdapter(regionId: String, titleFormatter: FavoriteTitleFormatter) : DelegationAdapter<ItemAdapter<Any>>() {
        @JvmField val items = SectionItems<FavoriteItem>()

        /** The banner row ([banner]); dismissing the banner clears it. */
        @JvmField val bannerItem = LegendHolder<BannerConfig>()

        init {
            collection = ItemAdapter<Any>().also { it.add(bannerItem); it.add(items) }
            addDelegate(BannerDelegate(this@FavoritesFragment))
            addDelegate(LabelItemAdapter(this@FavoritesFragment))
            addDelegate(IconItemAdapter(this@FavoritesFragment))
            addDelegate(FavoriteItemAdapter(this@FavoritesFragment, regionId, titleFormatter, null))
        }
    }
}
