package history;

import kotlin.Unit;

import android.content.Context;
import android.view.ViewGroup;

import app.transit.data.Station;
import app.util3.TransitViews;

/**
 * kind picks the action. 0 handles a HistoryItem for a HistoryBottomSheet target, 1 builds a
 * departure view for a Station target, and any other kind invokes a kotlin.jvm.functions.Function0 target.
 */
public final class BoundCallback implements kotlin.jvm.functions.Function1 {
	public final Object target;
	public final int kind;

	public BoundCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override public Object invoke(Object arg) {
		switch (kind) {
			case 0: {
				HistoryItem it = (HistoryItem) arg;
				HistoryBottomSheet sheet = (HistoryBottomSheet) target;
				sheet.w1();
				androidx.fragment.app.FragmentActivity host = sheet.getActivity();
				// If the host does not implement HistoryActions, the selection is dropped.
				HistoryBottomSheet.HistoryActions listener = host instanceof HistoryBottomSheet.HistoryActions ? (HistoryBottomSheet.HistoryActions) host : null;
				if (listener != null) { listener.onItemSelected(it); }
				return Unit.INSTANCE;
			}
			case 1: {
				ViewGroup parent = (ViewGroup) arg;
				Context context = parent.getContext();
				return TransitViews.createDepartureView(context, parent, (Station) target);
			}
			default: {
				((kotlin.jvm.functions.Function0) target).invoke();
				return Unit.INSTANCE;
			}
		}
	}
}
