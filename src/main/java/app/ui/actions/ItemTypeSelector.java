package app.ui.actions;

/** Item type: 0 for headers, 1 for every other item. */
public final class ItemTypeSelector implements gb.l_2 {
    @Override
    public Object e(Object obj) {
        ListItemState item = (ListItemState) obj;
        hb.k.f(item, "it");
        // Every header gets type 0, sticky or not.
        return item instanceof ListItemState.Header ? 0 : 1;
    }
}
