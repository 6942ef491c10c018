package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recycler.BaseViewHolder;
import recycler.Items;

/**
 * One delegate handles one view type: it decides which items it owns, creates holders and binds
 * them.
 */
public abstract class ItemDelegate<T>
{
	public abstract boolean isForViewType(
			Items items,
			int position);

	public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent);

	public abstract void onBindViewHolder(
			Items items,
			int position,
			RecyclerView.ViewHolder holder,
			List<Object> payloads);
}
