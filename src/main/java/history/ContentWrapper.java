package history;

import kotlin.Unit;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Each time it is invoked, it calls showHistoryList again with the captured list and callbacks.
 */
public final class ContentWrapper implements Function2 {
	public final List items;
	public final kotlin.jvm.functions.Function1 content;
	public final kotlin.jvm.functions.Function0 onPrimary;
	public final kotlin.jvm.functions.Function0 onSecondary;
	public final int changedFlags;

	public ContentWrapper(List items, kotlin.jvm.functions.Function1 content, kotlin.jvm.functions.Function0 onPrimary, kotlin.jvm.functions.Function0 onSecondary, int i) {
		this.items = items;
		this.content = content;
		this.onPrimary = onPrimary;
		this.onSecondary = onSecondary;
		this.changedFlags = i;
	}

	@Override public Object invoke(Object composerObj, Object extra) {
		androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
		// The low bit is forced on before the flags go through updateChangedFlags.
		int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		HistoryComposablesKt.showHistoryList(items, content, onPrimary, onSecondary, composer, flags);
		return Unit.INSTANCE;
	}
}
