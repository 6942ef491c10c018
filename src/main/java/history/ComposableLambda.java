package history;

import kotlin.Unit;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.controls.VehicleItemKt;

import kotlin.jvm.functions.Function2;

/**
 * kind 0 calls showHistoryItem again and any other kind calls timeAgoText. arg1 and arg2 must
 * match the types that branch casts to.
 */
public final class ComposableLambda implements Function2 {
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
		androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
		switch (kind) {
			case 0: {
				// The low bit is forced on before the flags go through updateChangedFlags.
				int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				HistoryComposablesKt.showHistoryItem((HistoryItem) this.arg1, (kotlin.jvm.functions.Function0) this.arg2, composer, changed);
				return Unit.INSTANCE;
			}
			default: {
				int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				VehicleItemKt.timeAgoText((androidx.compose.ui.Modifier) this.arg1, (org.threeten.bp.Instant) this.arg2, composer, changed);
				return Unit.INSTANCE;
			}
		}
	}
}
