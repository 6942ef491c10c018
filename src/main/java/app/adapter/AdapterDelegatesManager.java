/*
 * Sends binding to the delegate registered for the holder's view type, and guarantees the delegate
 * a non-null payload list.
 */
package app.adapter;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import adapter.delegate.ItemCollection;

public final class AdapterDelegatesManager<T>
{
	public static final List<Object> EMPTY_PAYLOADS = Collections.emptyList();

	/**
	 * Keyed by view type; every type that gets bound needs an entry here, or binding throws.
	 */
	public SparseArrayCompat<ItemDelegate<T>> delegates = new SparseArrayCompat<>();

	public final void onBindViewHolder(
			ItemCollection<?> items,
			int position,
			RecyclerView.ViewHolder holder,
			List<Object> payloads)
	{
		int viewType = holder.getItemViewType();

		ItemDelegate<T> delegate = delegates.get(viewType);

		if (delegate == null)
			throw new NullPointerException(
					"No delegate found for item at position = " + position + " for viewType = " + holder.getItemViewType());

		// A null from the caller becomes the shared immutable empty list, never null.
		if (null == payloads)
			payloads = EMPTY_PAYLOADS;

		delegate.onBindViewHolder(items, position, holder, payloads);
	}
}
