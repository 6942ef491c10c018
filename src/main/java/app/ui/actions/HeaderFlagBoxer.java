/*
 * The argument is cast to ListItemState, so other types throw ClassCastException; a header without
 * the sticky flag falls into group 1 with ordinary items.
 */
package app.ui.actions;

/** 0 for sticky headers, 1 for every other item. */
public final class HeaderFlagBoxer implements gb.l_2 {
    @Override
    public Object e(Object obj) {
        ListItemState.Header header;
        ListItemState item = (ListItemState) obj;
        hb.k.f(item, "it");
        if (item instanceof ListItemState.Header) {
            header = (ListItemState.Header) item;
        } else {
            header = null;
        }
        return Integer.valueOf(header != null && header.sticky ? 0 : 1);
    }
}
