package adapter.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common holder type required by ItemBinder, so holders from any binder fit this adapter.
 * Most holders pass 0 as a second argument; nothing reads it.
 */
public open class BaseViewHolder @JvmOverloads constructor(itemView: View, @Suppress("UNUSED_PARAMETER") flags: Int = 0) : RecyclerView.ViewHolder(itemView)
