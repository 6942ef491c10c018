/*
 * Sets the given TextView's text to the owning HistoryItem's title on each call and returns Unit;
 * any other argument fails the cast.
 */
package history;

import kotlin.Unit;

import android.widget.TextView;

public final class TextBinder implements kotlin.jvm.functions.Function1 {
	public final HistoryItem owner;

	public TextBinder(HistoryItem owner) {
		this.owner = owner;
	}

	@Override public Object invoke(Object arg) {
		TextView textView = (TextView) arg;
		textView.setText(owner.title);
		return Unit.INSTANCE;
	}
}
