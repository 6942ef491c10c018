/*
 * Re-runs showHistoryList with the captured list, content lambda and two callbacks. It passes the
 * composer it receives and the stored flags with bit 1 set after M0_2.q, and ignores the second
 * argument.
 */
package history;

import Ta.s_2;

import U.M0_2;

import gb.p_2;

import java.util.List;

public final class ContentWrapper implements p_2 {
	public final List items;
	public final gb.l_2 content;
	public final gb.a_2 onPrimary;
	public final gb.a_2 onSecondary;
	public final int changedFlags;

	/**
	 * Parameter i becomes changedFlags.
	 */
	public ContentWrapper(List items, gb.l_2 content, gb.a_2 onPrimary, gb.a_2 onSecondary, int i) {
		this.items = items;
		this.content = content;
		this.onPrimary = onPrimary;
		this.onSecondary = onSecondary;
		this.changedFlags = i;
	}

	@Override public Object invoke(Object composerObj, Object extra) {
		U.l_2 composer = (U.l_2) composerObj;
		int flags = M0_2.q(this.changedFlags | 1);
		HistoryComposablesKt.showHistoryList(items, content, onPrimary, onSecondary, composer, flags);
		return s_2.a;
	}
}
