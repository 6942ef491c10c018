/*
 * Shows a fixed footer row at the end of the offline results list. The binder claims only the
 * footer marker item, and its view holder turns a string resource into text with one tappable
 * phrase. Tapping that phrase logs an analytics event and, when a presenter was given, opens a
 * dialog with the offline notes.
 */
package app.offline.directions

import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import adapter.delegate.BaseViewHolder
import app.intents.FooterBinding
import adapter.delegate.ItemBinder
import app.text.highlight.LinkMovementHelper
import hu.torsalor.menetrend.R

internal class FooterAdapter(private val presenter: OfflineSearchPresenter?) : ItemBinder() {

    /**
     * This is an identity check, so only the exact OFFLINE_FOOTER_TAG constant matches, not an
     * equal string built elsewhere.
     */
    override fun isForItem(item: Any) = item === OFFLINE_FOOTER_TAG

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FooterViewHolder {
        return FooterViewHolder(FooterBinding.inflate(inflater, parent, false))
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        // the footer has no data to bind
    }

    inner class FooterViewHolder internal constructor(binding: FooterBinding) : BaseViewHolder(binding.root, 0) {

        init {
            val text = binding.text
            val string = text.context.getString(R.string.offline_notes_footer)
            // the clickable part is marked with asterisks in the resource
            val start = string.indexOf("*")
            // The resource must hold a pair of asterisks. Once they are stripped, the phrase
            // shifts left by one, so the span ends one before the second asterisk. In "See *notes*
            // here" the asterisks sit at 4 and 10, giving span 4..9, which covers "notes" in "See
            // notes here".
            val end = string.indexOf("*", start + 1) - 1
            val builder = SpannableStringBuilder(string.replace(Regex("\\*"), ""))
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Analytics.onButtonClick("offline_notes_details")

                    // Without a presenter there is no context for the dialog, so the click only
                    // logs.
                    val presenter = presenter ?: return
                    AlertDialog.Builder(presenter.context)
                            .setTitle(R.string.offline_notes_dialog_title)
                            .setMessage(R.string.offline_notes_dialog_text)
                            .setPositiveButton(R.string.ok, OfflineNotesDialogListener())
                            .show()
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.text = builder
            text.movementMethod = LinkMovementHelper.getInstance()
        }
    }
}
