package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter that hands every call to [wrapped], so that a subclass can change one
 * step (such as the view holders it creates) of an adapter it does not own. Observers are
 * registered on the wrapped adapter, which keeps notifying about its own changes.
 */
open class WrapperAdapter<VH : RecyclerView.ViewHolder>(val wrapped: RecyclerView.Adapter<*>) : RecyclerView.Adapter<VH>() {

    /**
     * The cast only changes the holder type the compiler sees; every holder passed back was made
     * by the wrapped adapter.
     */
    @Suppress("UNCHECKED_CAST")
    private val delegate = wrapped as RecyclerView.Adapter<VH>

    init {
        // Stable ids must match the wrapped adapter's, because getItemId hands its ids on. This is
        // set in init, since RecyclerView refuses the change once observers are registered.
        setHasStableIds(wrapped.hasStableIds())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = delegate.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = delegate.onBindViewHolder(holder, position)

    override fun getItemCount(): Int = delegate.itemCount

    override fun getItemViewType(position: Int): Int = delegate.getItemViewType(position)

    override fun getItemId(position: Int): Long = delegate.getItemId(position)

    override fun onViewRecycled(holder: VH) = delegate.onViewRecycled(holder)

    /**
     * Observers go to the wrapped adapter so its notify calls reach the RecyclerView. This
     * adapter's own notify methods reach no observer.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) =
        delegate.registerAdapterDataObserver(observer)

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) =
        delegate.unregisterAdapterDataObserver(observer)
}
