/*
 * Calls ProgressRingContent.ProgressRing again with the captured modifier, progress, both ring
 * colors, stroke width and color, using the Composer it is handed; the Integer argument is
 * ignored.
 */
package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** @noinspection UnnecessaryLocalVariable*/
public final class ProgressRingComposable implements Function2<Composer, Integer, Unit>
{
	public final Modifier modifier;
	public final int progress;
	public final long backgroundColor;
	public final long progressColor;
	public final float strokeWidth;
	public final long color;
	/**
	 * Change mask from the original call; each invoke sets its lowest bit and normalizes it with
	 * updateChangedFlags without changing this field.
	 */
	public final int changed;

	public ProgressRingComposable(Modifier modifier, int progress, long backgroundColor, long progressColor, float strokeWidth, long color, int changed)
	{
		this.modifier = modifier;
		this.progress = progress;
		this.backgroundColor = backgroundColor;
		this.progressColor = progressColor;
		this.strokeWidth = strokeWidth;
		this.color = color;
		this.changed = changed;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

		float strokeWidth = this.strokeWidth;
		long color = this.color;
		// Arguments follow ProgressRing's parameter order, with the composer and the normalized
		// mask last.
		ProgressRingContent.ProgressRing(
				this.modifier,
				this.progress,
				this.backgroundColor,
				this.progressColor,
				strokeWidth,
				color, composer, changed);
		return Unit.INSTANCE;
	}
}
