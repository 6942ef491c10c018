package history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lists the screens below the current one on MainActivity's back stack (the "items" argument,
 * newest first, Home last). Picking a row closes the sheet and hands the row to the host activity.
 */
class HistoryBottomSheet : BottomSheetDialogFragment() {

    /** The host activity goes back to the picked screen. */
    interface HistoryActions {
        fun onItemSelected(item: HistoryItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws when the fragment has no arguments at all. A bundle without
        // "items" gives an empty list and a sheet with no rows.
        val items = BundleCompat.getParcelableArrayList(requireArguments(), "items", HistoryItem::class.java).orEmpty()
        return ComposeView(requireContext()).apply {
            setContent {
                LazyColumn {
                    // Rows keep the argument's order, newest first and Home last.
                    items(items) { item ->
                        Text(
                            text = item.title.toString(),
                            modifier = Modifier.fillMaxWidth().clickable { select(item) }.padding(16.dp),
                        )
                    }
                }
            }
        }
    }

    /** A host that is not a HistoryActions drops the pick. */
    private fun select(item: HistoryItem) {
        // The sheet closes on every pick, even when the host is not a HistoryActions and the pick
        // goes nowhere.
        dismiss()
        (activity as? HistoryActions)?.onItemSelected(item)
    }
}
