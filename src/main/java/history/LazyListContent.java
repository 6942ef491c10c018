package history;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.Unit;

import java.util.List;

public final class LazyListContent implements kotlin.jvm.functions.Function1 {

	public final List items;
	public final kotlin.jvm.functions.Function1 itemContent;

	public LazyListContent(List items, kotlin.jvm.functions.Function1 itemContent) {
		this.itemContent = itemContent;
		this.items = items;
	}

	@Override public Object invoke(Object arg) {
		LazyListScope lazyColumn = (LazyListScope) arg;
		List list = items;
		// The size is read once per call, so the item count stays fixed until this runs again.
		int size = list.size();
		ItemAccessor itemKeyRef = new ItemAccessor(list);
		HistoryItemLambda itemLambda = new HistoryItemLambda(list, itemContent);
		lazyColumn.items(size, null, itemKeyRef, androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-632812321, true, itemLambda));
		return Unit.INSTANCE;
	}


}
