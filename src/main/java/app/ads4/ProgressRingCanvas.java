/*
 * Canvas lambda for a progress ring. It draws a full 360° arc in backgroundColor, then an arc in
 * progressColor that starts at 270° and sweeps in proportion to progress.
 */
package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressRingCanvas implements Function1<q0.d_2, Unit>
{
	public final q0.g_2 ring;
	public final long backgroundColor;
	public final int progress;
	public final long progressColor;

	public ProgressRingCanvas(q0.g_2 ring, long backgroundColor, int progress, long progressColor)
	{
		this.ring = ring;
		this.backgroundColor = backgroundColor;
		this.progress = progress;
		this.progressColor = progressColor;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(q0.d_2 scope)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$Canvas");
		// Draw background ring
		float inset = ring.y / 2f;
		// inset is half of ring.y. The arc box starts at (inset, inset) and its side is
		// n0.f_2.d(scope.i()) minus twice the inset.
		float diameter = n0.f_2.d(scope.i()) - inset * 2f;
		float size = diameter;

		com.google.android.gms.internal.ads.F0_2.c(
				scope,
				backgroundColor,
				0f,
				360f,
				E0.k0_2.c(inset, inset), A7.d_2.b(size, size),
				0f,
				ring, 832);

		// Draw progress ring
		float sweepAngle = progress / 100f * 360f;
		// Float division: progress 25 gives 0.25 × 360 = 90°. Values outside 0..100 pass through
		// unchanged.
		com.google.android.gms.internal.ads.F0_2.c(
				scope,
				progressColor,
				270f,
				sweepAngle,
				E0.k0_2.c(inset, inset), A7.d_2.b(size, size),
				0f,
				ring, 832);
		return Unit.INSTANCE;
	}
}
