/*
 * Lets the user browse one region's favorites folder by folder and pick one for a home-screen
 * widget. onCreate reads the region and loads its database. onCreateView builds the list, with a
 * title formatter, decorations and adapter, and then loads the starting folder. Tapping a folder
 * calls loadFolder, which replaces the list contents and pushes onto two parallel history stacks;
 * back presses pop them. Tapping any other valid favorite passes it, with the folder being shown,
 * to WidgetConfigureActivity.
 */
package app.widget.config;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.ListUtils;
import base.MapController;
import base.BackHandlingFragment;
import formatters.FavoriteTitleFormatter;
import adapter.items.ItemAdapter;
import adapter.items.SectionItems;
import adapter.delegate.DelegationAdapter;
import analytics.Analytics;
import app.actions.WidgetConfigBinding;
import app.decor.SelectionDecoration;
import app.diff.RouteItemDiffCallback;
import favorites2.FavoriteItemAdapter;
import app.favorites2.FavoriteMapper;
import app.favorites2.FavoritesStore;
import favorites2.IconItemAdapter;
import favorites2.LabelItemAdapter;
import app.favorites3.Favorite;
import app.favorites3.FavoriteFolder;
import app.favorites3.FolderFavorite;
import app.favorites3.SeparatorFavorite;
import app.listeners.RouteListener;
import favoritesdata.FavoriteItem;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider;
import hu.torsalor.menetrend.ui.secondary.appwidget.WidgetConfigureActivity;
import ralreno.DividerItemDecoration;
import ralreno.SpaceItemDecoration;

public class WidgetConfigFragment extends MapController implements RouteListener, BackHandlingFragment {

    /**
     * Parallel stacks with equal lengths; the last entry is the folder on screen, and the entry
     * before it is the folder to return to.
     */
    public final ArrayList<Long> historyIds = new ArrayList<>();
    public final ArrayList<String> historyNames = new ArrayList<>();
    public FavoritesAdapter adapter;
    public WidgetConfigBinding binding;
    public FavoriteFolder favoriteFolder;
    public String regionId;
    public FavoriteTitleFormatter favoritesLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments.
        regionId = requireArguments().getString("region_id");
        DatabaseProvider.tryLoadDatabase(regionId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_config, container, false);
        binding = WidgetConfigBinding.bind(view);

        // Must be ready before the adapter is built, since FavoriteItemAdapter receives it in its
        // constructor.
        favoritesLoader = new FavoriteTitleFormatter();
        favoritesLoader.setDatabase(DatabaseProvider.getDatabase(regionId));
        favoritesLoader.setContext(binding.recyclerView.getContext());

        binding.recyclerView.getContext();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext()));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(binding.recyclerView.getContext()));
        binding.recyclerView.addItemDecoration(new SelectionDecoration(binding.recyclerView.getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(binding.recyclerView.getContext()));
        // The adapter is assigned here, before loadFolder, which writes into adapter.itemList.
        binding.recyclerView.setAdapter(adapter = new FavoritesAdapter());

        binding.emptyText.setVisibility(View.GONE);

        // History is cleared because a recreated view starts again from folder id 0, which
        // loadFolder pushes as the first entry.
        historyIds.clear();
        historyNames.clear();
        loadFolder(0, null);

        return view;
    }

    @Override
    public final void onClick(FavoriteItem item) {
        // Logged before the validity checks, so taps that do nothing are still counted.
        Analytics.INSTANCE.onListItemClick(FavoriteMapper.typeName(item.getFavorite()));
        // Items whose isValid() is false do nothing on click, and neither do separators. Folder
        // entries open in place. Any other favorite goes to the activity together with the folder
        // that is currently open.
        if (!item.getFavorite().isValid() || item.getFavorite() instanceof SeparatorFavorite) {
            return;
        }
        if (item.getFavorite() instanceof FolderFavorite) {
            // Opens the folder in place, which pushes its id and name onto the history.
            loadFolder(((FolderFavorite) item.getFavorite()).getGroupId(), ((FolderFavorite) item.getFavorite()).getBase().getName());
            return;
        }

        ((WidgetConfigureActivity) getActivity()).onFavoriteSelected(regionId, favoriteFolder, item.getFavorite());
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final boolean onLongClick(FavoriteItem item) {
        Analytics.INSTANCE.onListItemLongClick(FavoriteMapper.typeName(item.getFavorite()));
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public final void onTimeChanged(FavoriteItem item, long departureTime) {
    }

    @Override
    public final boolean handleBackPress() {
        // With one entry, the starting folder is on screen and the caller handles back.
        if (historyIds.size() < 2) {
            return false;
        }
        // Example: ids [0, 5, 9]. Popping gives [0, 5], and 5 is read as the parent. That entry is
        // popped too, because loadFolder pushes it again, leaving [0, 5].
        historyIds.remove(historyIds.size() - 1);
        historyNames.remove(historyNames.size() - 1);
        long parentId = historyIds.get(historyIds.size() - 1);
        String parentName = ListUtils.getFromEnd(1, historyNames);
        historyIds.remove(historyIds.size() - 1);
        historyNames.remove(historyNames.size() - 1);
        loadFolder(parentId, parentName);
        return true;
    }

    /**
     * Fetches the folder from the region's store and wraps each favorite in a FavoriteItem. The
     * list is handed to itemList with the diff callback, the empty message is set, and the folder
     * is pushed onto history. It needs adapter and binding to be set.
     */
    public final void loadFolder(long folderId, String folderName) {
        favoriteFolder = FavoritesStore.regionStore(regionId).getFolder(folderId, folderName);
        ArrayList<Favorite> rawFavorites = favoriteFolder.copyItems();
        ArrayList<FavoriteItem> favorites = new ArrayList<>(rawFavorites.size());
        for (Favorite rawFavorite : rawFavorites) {
            favorites.add(new FavoriteItem(rawFavorite));
        }
        adapter.itemList.setItems(favorites, adapter.diffCallback);

        // The empty message differs between the root folder and a subfolder, but it is shown only
        // when the list is empty.
        if (!favoriteFolder.isRoot()) {
            binding.emptyText.setText(R.string.fav_edit_folder_empty);
        } else {
            binding.emptyText.setText(R.string.fav_edit_root_empty);
        }
        binding.emptyText.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        // Pushes on every call, so a caller moving back must pop the parent first to avoid
        // duplicates.
        historyIds.add(folderId);
        historyNames.add(folderName);
    }

    /**
     * Feeds one section of favorites through label, icon and favorite delegates. It also answers
     * the space, selection and divider decorations, treating separator favorites specially.
     */
    public final class FavoritesAdapter extends DelegationAdapter<ItemAdapter<Object>> implements SpaceItemDecoration.SpaceAdapter, SelectionDecoration.HeaderAdapter, DividerItemDecoration.DividerAdapter {
        public final RouteItemDiffCallback diffCallback = new RouteItemDiffCallback();
        public final SectionItems<FavoriteItem> itemList = new SectionItems<>();

        public FavoritesAdapter() {
            ItemAdapter<Object> items = new ItemAdapter<>();
            // The single section is wrapped in an ItemAdapter, so positions in getCollection map
            // straight onto itemList entries.
            items.add(itemList);
            setCollection(items);

            LabelItemAdapter labelDelegate = new LabelItemAdapter(WidgetConfigFragment.this);
            IconItemAdapter iconDelegate = new IconItemAdapter(WidgetConfigFragment.this);
            FavoriteItemAdapter favoriteDelegate = new FavoriteItemAdapter(WidgetConfigFragment.this, regionId, favoritesLoader, null);
            addDelegate(labelDelegate);
            addDelegate(iconDelegate);
            addDelegate(favoriteDelegate);
        }

        @Override
        public final boolean isHeader(int position) {
            return isFolderItem(getCollection().get(position));
        }

        @Override
        public final void applyOffsets(int position, Rect rect, View view, float screenDensity) {
            // Non-separator items keep their offsets unchanged.
            if (!isFolderItem(getCollection().get(position))) {
                return;
            }

            // A separator at the top, or right after another separator, is pulled up by 12 dp; at
            // density 2.0 that is a top offset of -24 px.
            if (position == 0 || isFolderItem(getCollection().get(position - 1))) {
                rect.set(0, Math.round(-12.0f * screenDensity), 0, 0);
            }
        }

        @Override
        public final boolean hasDividerAt(int position) {
            // Only non-separator items get a divider.
            return !isFolderItem(getCollection().get(position));
        }

        /**
         * True only for a FavoriteItem wrapping a SeparatorFavorite; any other object gives false.
         */
        public static boolean isFolderItem(Object item) {
            if (item instanceof FavoriteItem) {
                return ((FavoriteItem) item).getFavorite() instanceof SeparatorFavorite;
            }
            return false;
        }

    }
}
