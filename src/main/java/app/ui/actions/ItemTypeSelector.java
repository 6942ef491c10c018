package app.ui.actions;

/** Item type: 0 for headers, 1 for every other item. */
public final class ItemTypeSelector implements kotlin.jvm.functions.Function1 {
    @Override
    public Object invoke(Object obj) {
        ListItemState item = (ListItemState) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "it");
        // Every header gets type 0, sticky or not.
        return item instanceof ListItemState.Header ? 0 : 1;
    }
}
