/*
 * Contract for one kind of list item: isForViewType claims positions, onCreateViewHolder builds a
 * holder, and onBindViewHolder fills it with a payload list that AdapterDelegatesManager never
 * passes as null.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemCollection;

public abstract class ItemDelegate<T>
{
	public abstract boolean isForViewType(
			ItemCollection<?> items,
			int position);

	public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

	public abstract void onBindViewHolder(
			ItemCollection<?> items,
			int position,
			RecyclerView.ViewHolder holder,
			List<Object> payloads);
}
