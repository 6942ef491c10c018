/*
 * Builds the rows of the shortcut settings list for a LazyColumn from one ShortcutUiState. Loading
 * and unsupported-OS states each add a single fixed row. A Ready state adds a fixed run of
 * header-like rows around its three item lists: custom icons, regions and retro icons. Each list
 * row gets the shared toggle and select callbacks, and the optional purchase button gets the click
 * callback.
 */
package app.settings;

import app.foundation.LazyListScope;

import app.kotlincore.NoWhenBranchException;
import app.kotlincore.Unit;

import app.lazylist.LazyItems;

import app.kotlinlib.Intrinsics;

import compose.util.ContentBlock;

import app.functions.Function0;
import app.functions.Function1;

import java.util.ArrayList;

public final class LazyColumnContent implements Function1 {

    public final ShortcutUiState state;
    public final Function0 onClick;
    public final Function1 onToggle;
    public final Function1 onSelect;

    public LazyColumnContent(ShortcutUiState state, Function0 onClick, Function1 onToggle, Function1 onSelect) {
        this.state = state;
        this.onClick = onClick;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object value) {
        LazyListScope LazyColumn = (LazyListScope) value;
        Intrinsics.checkNotNullParameter(LazyColumn, "$this$LazyColumn");
        ShortcutUiState state = this.state;
        // The states are compared by equality with their singleton instances, and Ready is tested
        // by type. Any other state ends in NoWhenBranchException.
        if (Intrinsics.areEqual(state, ShortcutUiState.Loading.INSTANCE)) {
            LazyItems.item$default(LazyColumn, null, ShortcutComposables.headerItem, 3);
        } else if (Intrinsics.areEqual(state, ShortcutUiState.UnsupportedOs.INSTANCE)) {
            LazyItems.item$default(LazyColumn, null, ShortcutComposables.titleItem, 3);
        } else if (state instanceof ShortcutUiState.Ready) {
            // The pin hint row receives the whole state, not just the Ready fields.
            LazyItems.item$default(LazyColumn, null, new ContentBlock(-644878835, true, new PinHintItem(state)), 3);
            ShortcutUiState.Ready ready = (ShortcutUiState.Ready) state;
            // The purchase button is the only row that depends on a flag. With purchaseRequired
            // false, 2 custom icons, no regions and 3 retro icons, the list has 1+1+2+1+0+1+3+1 =
            // 10 rows; with the flag true it has 11.
            if (ready.purchaseRequired) {
                LazyItems.item$default(LazyColumn, null, new ContentBlock(1327816296, true, new ButtonItem(this.onClick)), 3);
            }
            LazyItems.item$default(LazyColumn, null, ShortcutComposables.emptyStateItem, 3);
            ArrayList customIcons = ready.customIcons;
            // The row count is taken now, while the renderer and index mapper hold the list
            // itself. An empty list adds no rows but still leaves its surrounding fixed rows.
            int size = customIcons.size();
            ListItemRendererB renderer = new ListItemRendererB(customIcons, this.onToggle, this.onSelect);
            Function1 indexMapper = new IgnoreIndexB(customIcons);
            LazyColumn.items(size, null, indexMapper, new ContentBlock(-632812321, true, renderer));
            LazyItems.item$default(LazyColumn, null, ShortcutComposables.hintItem, 3);
            ArrayList regions = ready.regions;
            // Regions and retro icons follow the same pattern as custom icons: the count comes
            // from the list, no key is given, and there is a per-list index mapper and renderer.
            LazyColumn.items(regions.size(), null, new IgnoreIndexC(regions), new ContentBlock(-632812321, true, new ListItemRendererC(regions, this.onToggle, this.onSelect)));
            LazyItems.item$default(LazyColumn, null, ShortcutComposables.noteItem, 3);
            ArrayList retroIcons = ready.retroIcons;
            LazyColumn.items(retroIcons.size(), null, new IgnoreIndexA(retroIcons), new ContentBlock(-632812321, true, new ListItemRendererA(retroIcons, this.onToggle, this.onSelect)));
            LazyItems.item$default(LazyColumn, null, ShortcutComposables.spacerItem, 3);
        } else {
            throw new NoWhenBranchException();
        }
        return Unit.INSTANCE;
    }

}
