package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.SizeKt;

/**
 * Draws a full background circle, then a progress arc over it. Progress is taken as a percent.
 */
public final class ProgressRingCanvas implements Function1<DrawScope, Unit>
{
	public final Stroke ring;
	public final long backgroundColor;
	public final int progress;
	public final long progressColor;

	public ProgressRingCanvas(Stroke ring, long backgroundColor, int progress, long progressColor)
	{
		this.ring = ring;
		this.backgroundColor = backgroundColor;
		this.progress = progress;
		this.progressColor = progressColor;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(DrawScope scope)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$Canvas");
		// Draw background ring
		float inset = ring.y / 2f;
		float diameter = Size.getWidth-impl(scope.i()) - inset * 2f;
		float size = diameter;

		DrawCallsKt.drawArc(
				scope,
				backgroundColor,
				0f,
				360f,
				inset, inset, size, size,
				ring);

		// Draw progress ring
		float sweepAngle = progress / 100f * 360f;
		DrawCallsKt.drawArc(
				scope,
				progressColor,
				270f,
				sweepAngle,
				inset, inset, size, size,
				ring);
		return Unit.INSTANCE;
	}
}
