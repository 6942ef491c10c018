/*
 * Adds items.size() entries to the lazy-list scope passed in. It gives that scope an ItemAccessor
 * over the list and a HistoryItemLambda, wrapped in c0.a_2, that pairs the list with itemContent.
 * The count is read when e runs, so later changes to the list are not seen.
 */
package history;

import G.A_2;

import Ta.s_2;

import java.util.List;

public final class LazyListContent implements gb.l_2 {

	public final List items;
	public final gb.l_2 itemContent;

	public LazyListContent(List items, gb.l_2 itemContent) {
		this.itemContent = itemContent;
		this.items = items;
	}

	@Override public Object e(Object arg) {
		A_2 lazyColumn = (A_2) arg;
		List list = items;
		int size = list.size();
		ItemAccessor itemKeyRef = new ItemAccessor(list);
		HistoryItemLambda itemLambda = new HistoryItemLambda(list, itemContent);
		lazyColumn.b(size, null, itemKeyRef, new c0.a_2(-632812321, true, itemLambda));
		return s_2.a;
	}


}
