/*
 * Text view that, after applying a text appearance, also takes a line height from that appearance
 * when a theme boolean allows it.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.resources.MaterialAttributes;

/** @noinspection deprecation*/
public final class LineHeightTextView
		extends AppCompatTextView
{
	@Override
	public final void setTextAppearance(Context context, int resId)
	{
		super.setTextAppearance(context, resId);

		// The theme flag counts as true when it is absent, so the line height applies unless the
		// theme turns it off.
		if (MaterialAttributes.resolveBoolean(context, 2130970006, true))
		{
			TypedArray a = context.getTheme().obtainStyledAttributes(resId, com.google.android.material.R.styleable.MaterialTextAppearance);
			// Index 1 is tried before index 2, and the array is recycled right after it is read.
			int lineHeight = getFirstDimensionPixelSize(getContext(), a, 1, 2); a.recycle();
			// -1 means neither index held a dimension; 0 is still applied.
			if (-1 < lineHeight) setLineHeight(lineHeight);
		}
	}

	// Returns the first dimension found among the given indices, resolving theme attribute references.
	public static int getFirstDimensionPixelSize(final Context context, final TypedArray array, final int... ids)
	{
		int dp = -1;
		// Stops at the first index that yields a non-negative size; with no indices or no match,
		// the result stays -1.
		for (int i = 0; i < ids.length && dp < 0; ++i)
		{
			final int id = ids[i];
			final TypedValue tv = new TypedValue();
			if (array.getValue(id, tv) &&
				tv.type == TypedValue.TYPE_ATTRIBUTE)
			{
				TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { tv.data });
				dp = a.getDimensionPixelSize(0, -1);
				a.recycle();
			} else
				dp = array.getDimensionPixelSize(id, -1);
		}
		return dp;
	}

	@SuppressWarnings("WeakerAccess")
	public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
}
