package adapter.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;

/**
 * Handles one kind of item. The unchecked casts the subclasses make in bindItem rely on the holder
 * coming from this binder's createViewHolder and the item having passed isForItem.
 * <p>
 * Written in Java, not beside its Kotlin neighbours as ItemBinder.kt, because its Kotlin and Java
 * subclasses override it with the platform types: item as Any or Any?, payloads as List or
 * MutableList, each non-null or nullable.
 */
public abstract class ItemBinder extends ItemDelegate<ItemCollection<?>>
{
	/**
	 * Return true only for items that bindItem can cast, because the delegate picks this binder by
	 * this answer alone.
	 */
	public abstract boolean isForItem(Object item);

	public abstract BaseViewHolder createViewHolder(
			LayoutInflater inflater,
			ViewGroup parent);

	public abstract void bindItem(
			BaseViewHolder holder,
			Object item,
			List<Object> payloads);

	@Override
	public boolean isForViewType(
			ItemCollection<?> items,
			int position)
	{
		// The binder is chosen by the item at the position, not by a stored view type.
		return isForItem(items.get(position));
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent)
	{
		// The inflater comes from the parent's context, so inflated views take that context's
		// theme.
		return createViewHolder(LayoutInflater.from(parent.getContext()), parent);
	}

	@Override
	public void onBindViewHolder(
			ItemCollection<?> items,
			int position,
			RecyclerView.ViewHolder holder,
			List<Object> payloads)
	{
		// This cast relies on the holder having been made by this binder's createViewHolder for
		// the view type isForItem claimed.
		bindItem((BaseViewHolder) holder, items.get(position), payloads);
	}
}
