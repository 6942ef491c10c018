/*
 * Holds a target and a kind and picks its action by kind. Kind 0 casts the argument to a
 * HistoryItem, calls w1 on the sheet and passes the item to the host's onItemSelected if the host
 * implements HistoryActions. Kind 1 builds a departure view for the target Station inside the
 * given parent. Any other kind calls a() on the target.
 */
package history;

import Ta.s_2;

import android.content.Context;
import android.view.ViewGroup;

import app.transit.data.Station;
import app.util3.TransitViews;

public final class BoundCallback implements gb.l_2 {
	public final Object target;
	public final int kind;

	public BoundCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override public Object e(Object arg) {
		switch (kind) {
			case 0: {
				HistoryItem it = (HistoryItem) arg;
				HistoryBottomSheet sheet = (HistoryBottomSheet) target;
				sheet.w1();
				b2.l_2 host = sheet.o0();
				// A host that does not implement the interface drops the selection without an
				// error.
				HistoryBottomSheet.HistoryActions listener = host instanceof HistoryBottomSheet.HistoryActions ? (HistoryBottomSheet.HistoryActions) host : null;
				if (listener != null) { listener.onItemSelected(it); }
				return s_2.a;
			}
			case 1: {
				ViewGroup parent = (ViewGroup) arg;
				Context context = parent.getContext();
				return TransitViews.createDepartureView(context, parent, (Station) target);
			}
			default: {
				((gb.a_2) target).a();
				return s_2.a;
			}
		}
	}
}
