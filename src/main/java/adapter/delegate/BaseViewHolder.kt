package adapter.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common holder type required by ItemBinder, so holders from any binder fit this adapter.
 */
public open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
