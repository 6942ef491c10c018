/*
 * Re-runs a composable chosen by kind, with the composer passed to invoke and the captured flags.
 * Kind 0 draws showHistoryItem with a HistoryItem and a callback. Any other kind draws timeAgoText
 * with arg1 and arg2; the second argument to invoke is ignored.
 */
package history;

import Ta.s_2;

import U.M0_2;

import app.ui.controls.VehicleItemKt;

import gb.p_2;

public final class ComposableLambda implements p_2 {
	public final int kind;
	public final Object arg1;
	public final Object arg2;
	public final int changedFlags;

	public ComposableLambda(int changedFlags, int kind, Object arg1, Object arg2) {
		this.kind = kind;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.changedFlags = changedFlags;
	}

	@Override public Object invoke(Object composerObj, Object extra) {
		int kind = this.kind;
		U.l_2 composer = (U.l_2) composerObj;
		switch (kind) {
			case 0: {
				// Both branches set bit 1 of the stored flags before passing them through M0_2.q.
				int changed = M0_2.q(this.changedFlags | 1);
				HistoryComposablesKt.showHistoryItem((HistoryItem) this.arg1, (gb.a_2) this.arg2, composer, changed);
				return s_2.a;
			}
			default: {
				int changed = M0_2.q(this.changedFlags | 1);
				VehicleItemKt.timeAgoText((androidx.compose.ui.d_2) this.arg1, (Zb.e_2) this.arg2, composer, changed);
				return s_2.a;
			}
		}
	}
}
