/*
 * Builds a bottom sheet with a relative-times checkbox and two buttons. Each control is wired to a
 * click listener that dismisses the sheet and reports to a Listener found among the target
 * fragment, the parent fragments or the activity. The initial checkbox state and whether the
 * buttons are enabled come from the fragment arguments. Those arguments must be set before the
 * view is created, or onCreateView throws.
 */
package favorites3

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.LinearButtonsBinding
import app.util3.PointEquality
import hu.torsalor.menetrend.R

class FavoriteSettingsDialogFragment : BottomSheetDialogFragment() {
    interface Listener {
        fun onRelativeTimesChanged(relative: Boolean)

        fun onExportClicked()

        fun onImportClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LinearButtonsBinding.inflate(inflater, container, false).let { binding ->
            (
                    SpannableStringBuilder().also { result ->
                        result.append(getString(R.string.fav_dialog_relative_times))
                        result.append("\n")
                        // Both spans are applied only to the tip text. The tip is drawn at 85%
                        // size in a colour taken from PointEquality.getColorFromAttr.
                        val postfixSpans = arrayOf<Any>(RelativeSizeSpan(0.85f), ForegroundColorSpan(PointEquality.getColorFromAttr(requireContext(), 2130970033, -0x666667)))
                        // start marks the position after the title and newline, so the spans cover
                        // the tip and nothing before it.
                        val start = result.length
                        result.append(getString(R.string.fav_dialog_relative_times_tip))
                        for (postfixSpan in postfixSpans) {
                            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start
                            // would take the style, but text appended after its end would not.
                            result.setSpan(postfixSpan, start, result.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    )
                .also { relativeText -> binding.checkbox.setText(relativeText) }
            binding.apply {
                checkbox.setOnClickListener(RelativeTimesClickListener(this@FavoriteSettingsDialogFragment, this))
                // The positive button requests an export through DialogClickListener kind 0; the
                // negative button requests an import through FavoritesClickListener kind 0.
                positiveButton.setOnClickListener(DialogClickListener(0, this@FavoriteSettingsDialogFragment))
                negativeButton.setOnClickListener(FavoritesClickListener(0, this@FavoriteSettingsDialogFragment))
                (arguments ?: throw AssertionError("arguments must not be null")).let { args ->
                    binding.checkbox.isChecked = args.getBoolean("relative_times_checked")
                    // A single flag enables or disables both buttons together.
                    binding.positiveButton.isEnabled = args.getBoolean("export_import_enabled")
                    binding.negativeButton.isEnabled = args.getBoolean("export_import_enabled")
                }
            }
            binding.root
        }
    }
}
