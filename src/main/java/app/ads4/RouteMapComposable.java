/*
 * Calls TextWithLinksKt.TextWithLinks again with every captured text, style, layout and click
 * argument, using the Composer it is handed; the Integer argument is ignored. It holds each
 * argument of one call so that the call can be repeated unchanged.
 */
package app.ads4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class RouteMapComposable implements Function2<Composer, Integer, Unit>
{
	/**
	 * The fields mirror TextWithLinks' parameters one to one and never change after construction.
	 */
	public final String text;
	public final Modifier modifier;
	public final long fontSize;
	public final long lineHeight;
	public final U0.k fontWeight;
	public final U0.m_2 fontStyle;
	public final U0.d_2 fontFamily;
	public final long letterSpacing;
	public final a1.i_2 textIndent;
	public final a1.h_2 textAlign;
	public final long backgroundColor;
	public final int overflow;
	public final boolean softWrap;
	public final int maxLines;
	public final Map inlineContent;
	public final Function1 onTextLayout;
	public final P0.G_2 selectionController;
	public final long selectionColor;
	public final a1.i_2 paragraphStyle;
	public final Function1 onTextClick;
	public final Function2 onLinkClick;
	public final Function4 content;
	public final Function1 onLinkEvent;
	/**
	 * The three change masks from the original call, kept in the order the callee takes them.
	 */
	public final int changed;
	public final int changed1;
	public final int changed2;
	/**
	 * Passed through untouched; unlike the masks, it is not normalized.
	 */
	public final int flags;

	/**
	 * Only stores references; inlineContent and the callbacks stay shared with the caller.
	 */
	public RouteMapComposable(String text,
					   Modifier modifier,
					   long fontSize,
					   long lineHeight,
					   U0.k fontWeight,
					   U0.m_2 fontStyle,
					   U0.d_2 fontFamily,
					   long letterSpacing,
					   a1.i_2 textIndent,
					   a1.h_2 textAlign,
					   long backgroundColor,
					   int overflow,
					   boolean softWrap,
					   int maxLines,
					   Map inlineContent,
					   Function1 onTextLayout,
					   P0.G_2 selectionController,
					   long selectionColor,
					   a1.i_2 paragraphStyle,
					   Function1 onTextClick,
					   Function2 onLinkClick,
					   Function4 content,
					   Function1 onLinkEvent,
					   int changed,
					   int changed1,
					   int changed2,
					   int flags)
	{
		this.text = text;
		this.modifier = modifier;
		this.fontSize = fontSize;
		this.lineHeight = lineHeight;
		this.fontWeight = fontWeight;
		this.fontStyle = fontStyle;
		this.fontFamily = fontFamily;
		this.letterSpacing = letterSpacing;
		this.textIndent = textIndent;
		this.textAlign = textAlign;
		this.backgroundColor = backgroundColor;
		this.overflow = overflow;
		this.softWrap = softWrap;
		this.maxLines = maxLines;
		this.inlineContent = inlineContent;
		this.onTextLayout = onTextLayout;
		this.selectionController = selectionController;
		this.selectionColor = selectionColor;
		this.paragraphStyle = paragraphStyle;
		this.onTextClick = onTextClick;
		this.onLinkClick = onLinkClick;
		this.content = content;
		this.onLinkEvent = onLinkEvent;
		this.changed = changed;
		this.changed1 = changed1;
		this.changed2 = changed2;
		this.flags = flags;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(Composer composer, Integer integer)
	{
		// Only the first mask gets its lowest bit set before normalization; changed1 and changed2
		// are normalized as they are.
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
		int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
		int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);

		// These local copies behave the same as reading the fields directly.
		Function1 onLinkEvent = this.onLinkEvent;
		int flags = this.flags;
		// Arguments follow TextWithLinks' parameter order: the 23 captured values, then the
		// composer, the three normalized masks and flags.
		TextWithLinksKt.TextWithLinks(
				this.text,
				this.modifier,
				this.fontSize,
				this.lineHeight, this.fontWeight,
				this.fontStyle,
				this.fontFamily,
				this.letterSpacing,
				this.textIndent,
				this.textAlign,
				this.backgroundColor,
				this.overflow,
				this.softWrap,
				this.maxLines,
				this.inlineContent,
				this.onTextLayout, this.selectionController, this.selectionColor, this.paragraphStyle, this.onTextClick, this.onLinkClick, this.content, onLinkEvent, composer, changed, changed1, changed2, flags);
		return Unit.INSTANCE;
	}
}
