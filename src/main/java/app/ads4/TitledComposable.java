/*
 * Calls TitledContent.TitledSection again with the captured modifier, title, height, content,
 * click callback and title color, using the Composer it is handed; the Integer argument is
 * ignored.
 */
package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** @noinspection UnnecessaryLocalVariable**/
public final class TitledComposable implements Function2<Composer, Integer, Unit>
{
	public final Modifier modifier;
	public final String title;
	public final float height;
	public final Function3 content;
	public final Function0 onClick;
	public final int titleColor;
	public final int changed;
	/**
	 * Passed to TitledSection unchanged, unlike changed, which is normalized on each invoke.
	 */
	public final int flags;

	public TitledComposable(
			Modifier modifier,
			String title,
			float height,
			Function3 content,
			Function0 onClick,
			int titleColor,
			int changed, int flags)
	{
		this.modifier = modifier;
		this.title = title;
		this.height = height;
		this.content = content;
		this.onClick = onClick;
		this.titleColor = titleColor;
		this.changed = changed;
		this.flags = flags;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		// Sets the lowest bit of the stored mask before updateChangedFlags. The field keeps its
		// captured value, so every invoke starts from the same mask.
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

		int titleColor = this.titleColor;
		int flags = this.flags;
		TitledContent.TitledSection(
				this.modifier,
				this.title,
				this.height,
				this.content,
				this.onClick,
				titleColor, composer, changed, flags);
		return Unit.INSTANCE;
	}
}
